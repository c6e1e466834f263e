/*
 * Shows one order that the caller passes in. The order travels in the fragment arguments under
 * "Orderobj", and onCreateView reads it back from there. onCreateView turns the order's status
 * into a step on the status view, fills the amount, date and area fields, and lists the order's
 * products in a vertical list. There are no network calls here; everything comes from the Orders
 * object.
 */
package com.app.shopit.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Model.Orders.Orders;
import com.app.shopit.Model.Orders.Products;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.adapters.OrderProductAdapter;

import java.util.ArrayList;

import params.com.stepview.StatusViewScroller;

/**
 * Order Details Fragment
 */
public final class OrderDetailsFragment extends Fragment {

    RecyclerView productList;
    TextView orderIdView, amountView, dateTimeView, statusView, areaView, deliveryChargesView,
            totalAmountView,contactNumberView;
    StatusViewScroller statusViewScroller;
    ArrayList<Products> products;
    OrderProductAdapter productAdapter;
    View rootView;
    Dialog progressDialog;
    Orders order;

    /**
     * Android recreates the fragment through this constructor; onCreateView then reads the order
     * back from the arguments.
     */
    public OrderDetailsFragment() {
    }

    /**
     * The order is stored in the field and also in the arguments, so the fragment can show it
     * after being recreated through the no-argument constructor.
     */
    public OrderDetailsFragment(Orders order) {
        this.order = order;
        Bundle arguments = new Bundle();
        arguments.putSerializable("Orderobj", order);
        setArguments(arguments);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            rootView = layoutInflater.inflate(R.layout.fragment_order_details, viewGroup, false);
            contactNumberView = rootView.findViewById(R.id.contactNumber);
            statusViewScroller = rootView.findViewById(R.id.statusViewScroller);
            statusView = rootView.findViewById(R.id.orderstauts);
            areaView = rootView.findViewById(R.id.areaorder);
            amountView = rootView.findViewById(R.id.orderamount);
            dateTimeView = rootView.findViewById(R.id.orderdatetime);
            deliveryChargesView = rootView.findViewById(R.id.delieverycharges);
            totalAmountView = rootView.findViewById(R.id.totalAmount);
            orderIdView = rootView.findViewById(R.id.orderid);
            productList = rootView.findViewById(R.id.orderdetaillist);
            progressDialog = ViewUtils.createProgressDialog(getActivity());
            products = new ArrayList<>();
            // When arguments are present they replace the field, so a recreated fragment gets its
            // order back.
            if (getArguments() != null) {
                order = (Orders) getArguments().getSerializable("Orderobj");
            }

            // This inner try lets the product list below still be built when filling the summary
            // views throws.
            try{

                // Map the order status to the step shown in the status view
                switch (order.getStatus()) {
                    // The status match is exact and case-sensitive. A status outside these four,
                    // such as "placed", leaves the step where the view started, and a null status
                    // throws into the catch.
                    case "Placed":
                        statusViewScroller.getStatusView().setCurrentCount(2);
                        break;
                    case "Confirmed":
                        statusViewScroller.getStatusView().setCurrentCount(3);
                        break;
                    case "on the way":
                        statusViewScroller.getStatusView().setCurrentCount(4);
                        break;
                    case "Delivered":
                        statusViewScroller.getStatusView().setCurrentCount(5);
                        break;
                }

                // The shown total is the grand total plus the delivery charge. For example, 1200
                // plus 100 displays "Rs. 1300".
                Integer sum= (order.getGrand_total()+order.getDelivery_charges());
                totalAmountView.setText("Rs. "+sum);
                ViewUtils.setTextOrDefault(order.getGrand_total() + "", amountView);
                ViewUtils.setTextOrDefault(order.getOrder_number() + "", orderIdView);
                ViewUtils.setTextOrDefault(order.getArea() != null ? order.getArea() : null, areaView);
                ViewUtils.setTextOrDefault(order.getStatus(), statusView);
                ViewUtils.setTextOrDefault(order.getDelivery_charges() + "", deliveryChargesView);
                ViewUtils.setFormattedDate(dateTimeView, order.getCreated_at());
            }catch (Exception e) {
                ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());

            }

            // The products are copied into this fragment's own list, and that list is what the
            // adapter gets.
            products.addAll(order.getProducts());
            productAdapter = new OrderProductAdapter(products, getActivity(), new OrderProductAdapter.OrderProductListener(){

            });
            productList.setLayoutManager(new LinearLayoutManager(getActivity()));
            productList.setAdapter(productAdapter);
            productList.setItemAnimator(new DefaultItemAnimator());

        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());

        }
        return rootView;
    }

}
