/*
 * Lists categories as cards, each showing a name (or the fallback text) and an image loaded with a
 * per-card loader. A tapped card's category is reported to the listener given at construction. The
 * list and listener are only read, never changed.
 */
package com.app.shopit.adapters;

import static com.app.shopit.Utils.ViewUtils.loadImage;
import static com.app.shopit.Utils.ViewUtils.setTextOrDefault;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Model.subcategoriesModels.Categories;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;

public final class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

ArrayList<Categories> categories;
Context context;

/**
 * Called from every card click without a null check, so it must be set.
 */
OnCategoryClickListener listener;

    public interface  OnCategoryClickListener
    {
       void  onCategoryClick(Categories category);
    }

    /**
     * The categories list is kept by reference, not copied.
     */
    public  CategoryAdapter(ArrayList<Categories> categories, Context context, OnCategoryClickListener listener)
{
   this.categories = categories;
   this.context = context;
   this.listener = listener;
}

    @Override
    public int getItemCount() {
        // The list must be non-null; its size decides how many cards are bound.
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_category, parent, false);


        return new CategoryViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(CategoryViewHolder holder,int position) {

        // final so the click listener below can capture this row's category.
        final  Categories category = categories.get(position);
        setTextOrDefault(category.getName(),holder.nameView);
        loadImage(category.getImage(),holder.imageView,context,holder.loaderView);


        // The listener is replaced on each bind, so a recycled card always reports the category it
        // now shows.
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               listener.onCategoryClick(category);
            }
        });
    }

    /**
     * Looks up the four views of single_category once, so binding does not repeat findViewById.
     */
    public final class CategoryViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView imageView;
        SpinKitView loaderView;
        CardView parentView;

        public CategoryViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.categoryName);
            imageView = (ImageView) view.findViewById(R.id.categoryImage);
            loaderView = (SpinKitView) view.findViewById(R.id.loadercategory);
            parentView = (CardView) view.findViewById(R.id.parent);
        }
    }
}
