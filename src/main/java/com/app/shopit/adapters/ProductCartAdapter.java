/*
 * Shows the cart: each card holds a product's name, description, image, unit price, selected
 * quantity and line total, plus a discounted price and percent-off label when one exists. Taps on
 * delete, increment and decrement go to three separate listeners along with the row's position.
 * The adapter never changes quantities or the list itself, so the caller updates both and
 * refreshes the rows. Errors while binding a row are shown as a toast.
 */
package com.app.shopit.adapters;

import static com.app.shopit.Utils.ViewUtils.loadImage;
import static com.app.shopit.Utils.ViewUtils.setTextOrDefault;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Model.ProductsModel.Products;
import com.app.shopit.Utils.ViewUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;

public final class ProductCartAdapter extends RecyclerView.Adapter<ProductCartAdapter.ProductCartViewHolder> {

/**
 * Held by reference; getItemCount and onBindViewHolder read it directly.
 */
ArrayList<Products> products;
Context context;

OnDeleteListener deleteListener;

    OnIncrementListener incrementListener;

    OnDecrementListener decrementListener;

    /**
     * Delete receives the product as well as its position. Increment and decrement receive only
     * the position, so those listeners look the product up themselves.
     */
    public interface  OnDeleteListener
    {
       void  onDeleteClick(int position,Products product);
    }

    public interface  OnDecrementListener
    {
        void  onDecrementClick(int position);
    }

    public interface  OnIncrementListener
    {
        void  onIncrementClick(int position);
    }

    public  ProductCartAdapter(ArrayList<Products> products,Context context,OnDeleteListener listener, OnIncrementListener incrementListener,OnDecrementListener decrementListener)
{
   this.products = products;
   this.context = context;
   this.deleteListener = listener;
   this.incrementListener = incrementListener;
   this.decrementListener = decrementListener;


}

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public ProductCartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_cart, parent, false);


        return new ProductCartAdapter.ProductCartViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(ProductCartViewHolder holder,int position) {
        try {
            final  Products product = products.get(position);
            // Captured at bind time, so a click reports the index this row had when it was last
            // bound. It matches the list only while rows are rebound after each change.
            final  int pos = position;
            setTextOrDefault(product.getName(),holder.nameView);
            setTextOrDefault(product.getDescription(),holder.descriptionView);
            // The line total uses the discounted price when present, else the full price, times
            // the selected quantity; e.g. discounted 750 with quantity 2 gives "Rs. 1500".
            String tot = (product.getDiscounted_price()!=null)?"Rs. "+(product.getDiscounted_price()*product.getSelectedqantity()):"Rs. "+(product.getPrice()*product.getSelectedqantity());
            setTextOrDefault(tot,holder.totalView);
            // The unit price view always shows the full price; it is struck through below when a
            // discount applies.
            setTextOrDefault(""+product.getPrice(),holder.unitPriceView);
            setTextOrDefault(""+product.getSelectedqantity(),holder.quantityView);
            loadImage(product.getImage(),holder.imageView,context,holder.loaderView);


            if(product.getDiscounted_price()!=null) {
                holder.discountedPriceView.setVisibility(View.VISIBLE);
                holder.offerView.setVisibility(View.VISIBLE);
                setTextOrDefault("" + product.getDiscounted_price(), holder.discountedPriceView);
                holder.unitPriceView.setPaintFlags(holder.unitPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Same percent formula as for order items: price 1000 and discounted 800 give 200
                // * 100 / 1000 = 20, so "20 % Off".
                setTextOrDefault(((product.getPrice() - product.getDiscounted_price()) * 100 / product.getPrice()) + " % Off", holder.offerView);
            }
            else
            {
                // Visibility is reset and the strike-through cleared because holders move between
                // discounted and full-price products.
                holder.offerView.setVisibility(View.GONE);
                holder.discountedPriceView.setVisibility(View.GONE);
                holder.unitPriceView.setPaintFlags(holder.unitPriceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }



              // All three click listeners are replaced on each bind so a recycled card reports its
              // current position and product; none of them is null-checked.
              holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      deleteListener.onDeleteClick(pos,product);
                  }
              });
              holder.incrementButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      incrementListener.onIncrementClick(pos);
                  }
              });
              holder.decrementButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                      decrementListener.onDecrementClick(pos);
                  }
              });



        } catch (Exception e) {
            ViewUtils.showToast(context.getResources().getString(R.string.error_String),context);

        }
    }

    /**
     * Caches the card's views once. Delete is a TextView while increment and decrement are
     * ImageViews, each used as a click target.
     */
    public final class ProductCartViewHolder extends RecyclerView.ViewHolder {

         TextView nameView,deleteButton, quantityView,discountedPriceView,totalView,unitPriceView,offerView,descriptionView;
         ImageView incrementButton, decrementButton, imageView;
         SpinKitView loaderView;
        CardView parentLayout;

        public ProductCartViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.subCategoryName); //product name
            quantityView = (TextView) view.findViewById(R.id.quantity);
            discountedPriceView = (TextView) view.findViewById(R.id.productdPrice);
            parentLayout = (CardView) view.findViewById(R.id.parentLayout);
            unitPriceView = (TextView) view.findViewById(R.id.unitPrice);
            offerView = (TextView) view.findViewById(R.id.offper);
            descriptionView = (TextView) view.findViewById(R.id.descrition);
            totalView = (TextView) view.findViewById(R.id.totalAmount);
            incrementButton = (ImageView) view.findViewById(R.id.increment);
            decrementButton = (ImageView) view.findViewById(R.id.decrement);
            loaderView = (SpinKitView) view.findViewById(R.id.loadercart);
            imageView = (ImageView) view.findViewById(R.id.cartIMage);
            deleteButton = (TextView) view.findViewById(R.id.deletefrfomCart);
        }
    }
}
