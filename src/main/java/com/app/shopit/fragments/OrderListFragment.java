/*
 * Shows the signed-in user's orders in a vertical list. onCreateView builds the views, sends one
 * GET request carrying the session token and ordersTag, and wires an adapter around the shared
 * orders list. The reply comes back through onSuccess or onError, which first close the progress
 * dialog and then act only on ordersTag. onSuccess replaces the list contents and refreshes both
 * the adapter and the empty-state text, and tapping a row opens OrderDetailActivity with that
 * order.
 */
package com.app.shopit.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Activities.OrderDetailActivity;
import com.app.shopit.Model.BaseModel;
import com.app.shopit.Model.Orders.Orders;
import com.app.shopit.Model.Orders.RootOrder;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.adapters.OrderAdapter;
import com.app.shopit.listeners.ResponseListener;
import com.app.shopit.network.ResponseRouter;
import com.app.shopit.session.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;

public final class OrderListFragment extends Fragment implements ResponseListener {

    /**
     * Sent with the request and compared with equals in both callbacks, so a reply with any other
     * tag only closes the dialog.
     */
    private static final Object ordersTag = "ORDERS";
    View rootView;
    RecyclerView recyclerView;
    OrderAdapter adapter;
    Dialog progressDialog;
    ArrayList<Orders> orders;
    TextView noDataText;

    /**
     * Shows the no-data text only while the list has zero entries, so it must run after every
     * change to orders.
     */
    private void updateEmptyView() {
        if (orders.size() == 0) {
            noDataText.setVisibility(View.VISIBLE);
        } else
            noDataText.setVisibility(View.GONE);
    }

    @Override
    public void onSuccess(BaseModel response, Object tag, Object extraData) {
        // A reply that arrives after the fragment is detached has no activity to draw into, so it
        // is dropped.
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);

            if (tag.equals(ordersTag)) {
                RootOrder orderResponse = (RootOrder) response;
                // Clearing first makes each reply replace the list instead of adding to it. The
                // adapter holds this same list object, so notifyDataSetChanged is enough to redraw
                // it.
                orders.clear();
                orders.addAll(orderResponse.getData().getOrders());
                adapter.notifyDataSetChanged();
                updateEmptyView();
                Log.e("orders list", orderResponse.getData().getOrders().size()+"");
            }

        } catch (Exception e) {
            // Any failure above, such as a reply of another type making the cast fail, ends in the
            // generic error toast.
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
    }

    @Override
    public void onError(BaseModel response, Object tag, Object extraData) {
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);

            if (tag.equals(ordersTag)) {
                ViewUtils.showToast("" + response.getMessage(), getActivity());
            }

        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_order_list, container, false);

            progressDialog = ViewUtils.createProgressDialog(getActivity());
            // Created before the request and the adapter, since onSuccess fills this list and the
            // adapter is built around the same instance.
            orders = new ArrayList<>();

            recyclerView = (RecyclerView) rootView.findViewById(R.id.orderlist);
            noDataText = rootView.findViewById(R.id.noDataView);

            try {
                ViewUtils.showDialog(progressDialog);
                ResponseRouter router = new ResponseRouter(getActivity(), this);
                HashMap<String, String> headers = new HashMap<>();
                HashMap<String, String> params = new HashMap<>();
                // Prefixing an empty string turns the token into a String, and a null token into
                // the text "null".
                headers.put("Authorization", "" + SessionManager.getInstance(getActivity()).getUser().getToken());
                Log.e("getHomeData pr", headers.keySet().toString());
                router.get("https://api.storefront.example/order/getall", params, headers, ordersTag, RootOrder.class);

            } catch (Exception e) {
                e.printStackTrace();
            }

            adapter = new OrderAdapter(orders, getActivity(), new OrderAdapter.OnOrderClickListener() {
                @Override
                public void onOrderClick(Orders order) {
                    Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                    // The whole order goes as an extra, so Orders must be a type putExtra accepts,
                    // such as Serializable or Parcelable.
                    intent.putExtra("Orderobj",order);
                    startActivity(intent);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Runs once at setup so the placeholder matches the list, which is still empty unless
            // a reply has already arrived.
            updateEmptyView();

        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
        return rootView;
    }
}
