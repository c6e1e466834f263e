/*
 * Shows Products as single_product rows and reports a tap on the row or its order button, along
 * with a hidden copy of the product image, to a ProductClickListener. onBindViewHolder fills in
 * the name, description and price, and loads the image twice, once into the visible view and once
 * into the copy. When a discounted price exists, it also shows that price, strikes through the
 * regular price and shows the percentage off. Recycled rows are reset in the no-discount branch so
 * that they carry no leftovers from a previous item.
 */
package com.app.shopit.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Model.ProductsModel.Products;
import com.app.shopit.Utils.ViewUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;

public   final class ProductsAdapter extends RecyclerView.Adapter<ProductsAdapter.ProductViewHolder> {
    ArrayList<Products> products;
    Context context;
    ProductClickListener listener;
    public ProductsAdapter(ArrayList<Products> products, Context context, ProductClickListener listener){
        this.products = products;
        this.context =context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_product,parent,false);
       ProductViewHolder viewHolder = new ProductViewHolder(view);
       return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {

        final Products product = products.get(position);

        ViewUtils.setTextOrDefault(product.getName(),holder.nameView);
        ViewUtils.setTextOrDefault(product.getDescription(),holder.descriptionView);
        // A non-null discounted price is the only thing that switches the row into discount mode;
        // the regular price is still shown, but struck through.
        if(product.getDiscounted_price() != null){
            holder.discountedPriceView.setVisibility(View.VISIBLE);
            holder.offView.setVisibility(View.VISIBLE);
            ViewUtils.setTextOrDefault(""+product.getDiscounted_price(),holder.discountedPriceView);
            // The strike-through bit is ORed into the existing paint flags so that any other flags
            // on the price view stay set.
            holder.priceView.setPaintFlags(holder.priceView.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            // The percentage off is (price minus discounted price) times 100, divided by price.
            // With a price of 250 and a discounted price of 200, this gives (50*100)/250 = 20,
            // shown as "20 % Off".
            ViewUtils.setTextOrDefault((((product.getPrice()-product.getDiscounted_price())*100)/product.getPrice())+" % Off",holder.offView);
        }else {
            // Both discount views are hidden and the strike-through cleared so a recycled row does
            // not show a previous item's discount.
            holder.offView.setVisibility(View.GONE);
            holder.discountedPriceView.setVisibility(View.GONE);
            // ANDing with the inverted bit clears only the strike-through and leaves the other
            // paint flags alone.
            holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

        }
        // The price text is set after the branch, so it appears in both cases and is simply struck
        // through when a discount exists.
        ViewUtils.setTextOrDefault(""+product.getPrice(),holder.priceView);
        ViewUtils.loadImage(product.getImage(),holder.imageView,context,holder.loader);
        // The same image goes into copyImageView, which is the view handed to the listener. Both
        // loads share a single loader view.
        ViewUtils.loadImage(product.getImage(),holder.copyImageView,context,holder.loader);
        // The row and the order button make identical calls, so the listener cannot tell which of
        // the two was tapped.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onItemClick(product,holder.copyImageView);
            }
        });
        holder.orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(product,holder.copyImageView);
            }
        });
    }
    /**
     * Holds the looked-up views of one single_product row, including the copy image view that is
     * passed out on clicks.
     */
    public  final  class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        SpinKitView loader;
        TextView descriptionView;
        TextView priceView;
        TextView orderButton;
        TextView offView;
        TextView discountedPriceView;
        RelativeLayout parentLayout;
        ImageView imageView;
        ImageView copyImageView;
        public ProductViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.productName);
            loader = (SpinKitView) itemView.findViewById(R.id.loaderproduct);
            descriptionView = (TextView) itemView.findViewById(R.id.productdetail);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parentView);
            offView = (TextView) itemView.findViewById(R.id.offper);
            discountedPriceView = (TextView) itemView.findViewById(R.id.productdPrice);
            copyImageView = (ImageView) itemView.findViewById(R.id.copyproductimage);
            imageView = (ImageView) itemView.findViewById(R.id.productimage);
            priceView = (TextView) itemView.findViewById(R.id.productPrice);
            orderButton = (TextView) itemView.findViewById(R.id.order);
        }
    }



    /**
     * Receives the tapped product together with the row's copy image view.
     */
    public  interface ProductClickListener {
        void onItemClick(Products product, ImageView view);
    }
}
