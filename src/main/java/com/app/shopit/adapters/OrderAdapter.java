/*
 * Lists a customer's orders, one card each with order number, area, status, local creation time,
 * and a total made of grand total plus delivery charges. The order behind a tapped details link is
 * reported to the listener. Any exception while binding a row is turned into an error toast
 * instead of a crash.
 */
package com.app.shopit.adapters;

import static com.app.shopit.Utils.ViewUtils.setFormattedDate;
import static com.app.shopit.Utils.ViewUtils.setTextOrDefault;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Model.Orders.Orders;
import com.app.shopit.Utils.ViewUtils;

import java.util.ArrayList;

public final class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderViewHolder> {

    ArrayList<Orders> orders;
    Context context;

    OnOrderClickListener listener;

    public interface  OnOrderClickListener
    {
        void  onOrderClick(Orders order);
    }

    public  OrderAdapter(ArrayList<Orders> costumerOrders, Context context, OnOrderClickListener listener)
    {
        this.orders = costumerOrders;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_order, parent, false);


        return new OrderAdapter.OrderViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(OrderViewHolder holder,int position) {
        // A failure part way leaves the fields set so far in place and skips the rest of the row.
        try {
            final  Orders order = orders.get(position);

            // Concatenating with "" always gives a non-empty string, so the "Not Available"
            // fallback cannot appear for the order number.
            setTextOrDefault(""+order.getOrder_number(),holder.orderIdView);
            setTextOrDefault((order.getArea()!=null)?order.getArea():null,holder.areaView);
            setTextOrDefault(order.getStatus(),holder.statusView);

            // A null or empty creation time leaves the date view's earlier text; an unparsable one
            // shows "-".
            setFormattedDate(holder.dateView,order.getCreated_at());
            // The shown total is grand total plus delivery, e.g. 450 + 50 gives "Rs. 500".
            int ammount = (order.getGrand_total()+order.getDelivery_charges());
            setTextOrDefault("Rs. "+ammount,holder.totalView);

            holder.detailsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOrderClick(order);
            }
        });

        } catch (Exception e) {
            ViewUtils.showToast(context.getResources().getString(R.string.error_String),context);

        }
    }

    /**
     * Holds the six text views of single_order, found once per inflated card.
     */
    public final class OrderViewHolder extends RecyclerView.ViewHolder {

        TextView dateView, statusView,orderIdView, totalView, areaView, detailsView;


        public OrderViewHolder(View view) {
            super(view);
            dateView = (TextView) view.findViewById(R.id.orderDate);
            statusView = (TextView) view.findViewById(R.id.status);
            orderIdView = (TextView) view.findViewById(R.id.orderid);
            areaView = (TextView) view.findViewById(R.id.areaorder);
            totalView = (TextView) view.findViewById(R.id.totalAmount);
            detailsView = (TextView) view.findViewById(R.id.detailsTxt);
        }
    }
}
