/*
 * Shows Products in single_search rows with the same discount display rules as the product list,
 * and reports a tapped row's product to a SearchClickListener. onCreateViewHolder inflates the row
 * and the holder finds its views once. onBindViewHolder sets the text fields and the image, then
 * either shows or resets the discount views and the price strike-through. The list passed to the
 * constructor is held as given, and getItemCount and binding read from it directly.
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

/**
 * Binds ProductsModel items to single_search rows. Only the row itself is clickable, and no image
 * view is passed to the listener.
 */
public   final class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    ArrayList<Products> products;
    Context context;
    SearchClickListener listener;
    public SearchAdapter(ArrayList<Products> products, Context context, SearchClickListener listener){
        this.products = products;
        this.context =context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count follows the caller's list, which the adapter holds without copying.
        return products.size();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_search,parent,false);
        SearchViewHolder searchViewHolder = new SearchViewHolder(view);
        return searchViewHolder;

    }

    @Override
    public void onBindViewHolder(SearchAdapter.SearchViewHolder holder, int position) {
        final  Products product = products.get(position);
        ViewUtils.setTextOrDefault(product.getName(),holder.nameView);
        ViewUtils.setTextOrDefault(product.getDescription(),holder.descriptionView);
        // The price text is set before the discount branch. That branch only adds the
        // strike-through and the discount views, so the order does not change what text appears.
        ViewUtils.setTextOrDefault(""+product.getPrice(),holder.priceView);
        ViewUtils.loadImage(product.getImage(),holder.imageView,context,holder.loader);
        // Example: a price of 80 with a discounted price of 60 gives (20*100)/80 = 25, so the row
        // shows 60, a struck-through 80 and "25 % Off".
        if(product.getDiscounted_price() != null){
            holder.discountedPriceView.setVisibility(View.VISIBLE);
            holder.offView.setVisibility(View.VISIBLE);
            ViewUtils.setTextOrDefault(""+product.getDiscounted_price(),holder.discountedPriceView);
            holder.priceView.setPaintFlags(holder.priceView.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
            ViewUtils.setTextOrDefault(((product.getPrice() - product.getDiscounted_price())*100)/product.getPrice()+" % Off",holder.offView);
        }else{
            // Hiding the discount views and clearing the strike-through bit resets a recycled row
            // that last showed a discounted item.
            holder.offView.setVisibility(View.GONE);
            holder.discountedPriceView.setVisibility(View.GONE);
            holder.priceView.setPaintFlags(holder.priceView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Re-registering on every bind makes the click report the product currently bound to this
        // row, not the one it held before recycling.
        holder. parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(product);
            }
        });

    }
    /**
     * Holds the views of one single_search row. Unlike the product row, it has no order button and
     * no copy image.
     */
    public  final  class  SearchViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        SpinKitView loader;
        TextView descriptionView;
        TextView priceView;
        TextView offView;
        TextView discountedPriceView;
        RelativeLayout parentLayout;
        ImageView imageView;
        public SearchViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.productName);
            loader = (SpinKitView) itemView.findViewById(R.id.loaderproduct);
            descriptionView = (TextView) itemView.findViewById(R.id.productdetail);
            offView = (TextView) itemView.findViewById(R.id.offper);
            discountedPriceView = (TextView) itemView.findViewById(R.id.productdPrice);
            parentLayout = (RelativeLayout) itemView.findViewById(R.id.parentView);
            imageView = (ImageView) itemView.findViewById(R.id.productimage);
            priceView = (TextView) itemView.findViewById(R.id.productPrice);
        }
    }

    /**
     * Receives only the tapped product, with no view.
     */
    public  interface SearchClickListener {
        void onItemClick(Products product);
    }
}
