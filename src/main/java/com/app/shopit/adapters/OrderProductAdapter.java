/*
 * Lists the products inside one order with name, description, quantity, unit price and a line
 * total. When a discounted price exists, the row also shows that price, a percent-off label and a
 * struck-through original price. Any exception while binding a row becomes an error toast.
 */
package com.app.shopit.adapters;

import static com.app.shopit.Utils.ViewUtils.setTextOrDefault;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Model.Orders.Products;
import com.app.shopit.Utils.ViewUtils;

import java.util.ArrayList;

public final class OrderProductAdapter extends RecyclerView.Adapter<OrderProductAdapter.OrderProductViewHolder> {

    ArrayList<Products> products;
    Context context;

    OrderProductListener listener;

    public interface  OrderProductListener
    {

    }

    public  OrderProductAdapter(ArrayList<Products> products, Context context, OrderProductListener listener)
    {
        this.products = products;
        this.context = context;
        this.listener = listener;


    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public OrderProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_order_details, parent, false);


        return new OrderProductAdapter.OrderProductViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(OrderProductViewHolder holder,int position) {

        // Exceptions from any getter or arithmetic below are caught for the whole row.
        try {
            final  Products product = products.get(position);

            setTextOrDefault(product.getName(),holder.nameView);


            setTextOrDefault(product.getDescription(),holder.descriptionView);


            // A non-null discounted price selects the offer layout. The views are made visible
            // each time because a recycled holder may have hidden them.
            if(product.getDiscounted_price()!=null) {
                holder.discountedPriceView.setVisibility(View.VISIBLE);
                holder.offerView.setVisibility(View.VISIBLE);
                setTextOrDefault("" + product.getDiscounted_price(), holder.discountedPriceView);
                // OR-ing the flag adds strike-through while keeping the view's other paint flags.
                holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Percent off is (price - discounted) * 100 / price, subtracting first; e.g. price
                // 1000 and discounted 750 give 250 * 100 / 1000 = 25, shown as "25 % Off".
                setTextOrDefault(((product.getPrice() - product.getDiscounted_price()) * 100 / product.getPrice()) + " % Off", holder.offerView);
                // The line total uses the discounted price, e.g. quantity 3 at 750 gives "Total Of
                // Product Rs. 2250".
                setTextOrDefault("Total Of Product Rs. "+product.getQuantity()*product.getDiscounted_price(), holder.totalView);
            }
            else
            {
                // Without a discount the line total is quantity times full price.
                setTextOrDefault("Total Of Product Rs. "+product.getQuantity()*product.getPrice(), holder.totalView);
                holder.offerView.setVisibility(View.GONE);
                // Both views are hidden and the strike-through cleared here because holders are
                // reused across discounted and full-price rows.
                holder.discountedPriceView.setVisibility(View.GONE);
                holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }

            setTextOrDefault("Quantity : "+product.getQuantity(),holder.quantityView);

            // The original price text is set after the branch, and its strike-through was already
            // decided above, since paint flags do not change with the text.
            setTextOrDefault(""+product.getPrice(),holder.priceView);

        } catch (Exception e) {
            ViewUtils.showToast(context.getResources().getString(R.string.error_String),context);

        }
    }

    /**
     * Finds the seven text views of single_order_details once per inflated row.
     */
    public final class OrderProductViewHolder extends RecyclerView.ViewHolder {

        TextView nameView,descriptionView,priceView,offerView,discountedPriceView,quantityView, totalView;

        public OrderProductViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.orderitemName);
            priceView = (TextView) view.findViewById(R.id.price);
            descriptionView = (TextView) view.findViewById(R.id.orderitemDes);
            offerView = (TextView) view.findViewById(R.id.offper);
            discountedPriceView = (TextView) view.findViewById(R.id.productdPrice);
            quantityView = (TextView) view.findViewById(R.id.Quantity);
            totalView = (TextView) view.findViewById(R.id.totalAmount);
        }
    }
}
