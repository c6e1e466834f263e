/*
 * Shows a list of Categories as single_subcategory rows in a RecyclerView and passes a tapped
 * row's Categories object to a CategoryClickListener. onCreateViewHolder inflates a row, and the
 * view holder looks up its name, card, image and loader views once. onBindViewHolder then fills
 * those views for one position from the list. The adapter keeps the list passed to its constructor
 * rather than a copy, so the caller's list decides both the row count and the row contents.
 */
package com.app.shopit.adapters;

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
import com.app.shopit.Utils.ViewUtils;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;

public  final  class CategoryAdapter2 extends RecyclerView.Adapter<CategoryAdapter2.CategoryViewHolder> {
    ArrayList<Categories> categories;
    Context context;
    CategoryClickListener listener;
    public CategoryAdapter2(ArrayList<Categories> categories, Context context,   CategoryClickListener listener ){
        this.categories = categories;
        this.context =context;
        this.listener = listener;

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the caller's list, so adding to or removing from that list
        // changes how many rows the RecyclerView asks for.
        return categories.size();
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_subcategory,parent,false);
        CategoryViewHolder categoryViewHolder = new CategoryViewHolder(view);
        return categoryViewHolder;

    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
      // An exception while binding, such as a bad position or a failing getter, shows the generic
      // error toast instead of crashing, and the row may be left partly filled.
      try {
          final Categories category = categories.get(position);
          ViewUtils.setTextOrDefault(category.getName(), holder.nameView);
          // A new listener is set on every bind, replacing the one left by the recycled row's
          // previous item, so a tap always reports the category now shown.
          holder.cardView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View view) {

                  listener.onItemClick(category);

              }
          });
          ViewUtils.loadImage(category.getImage(), holder.imageView, context, holder.loader);
      }catch (Exception e){
          ViewUtils.showToast(context.getResources().getString(R.string.error_String),context);
      }

    }
    /**
     * Holds the looked-up child views of one single_subcategory row so that binding does not
     * search the layout again.
     */
    public  final  class  CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        CardView cardView;
        ImageView imageView;
        SpinKitView loader;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            nameView = (TextView) itemView.findViewById(R.id.categoryName);
            cardView = (CardView) itemView.findViewById(R.id.parentLayout);
            imageView = (ImageView) itemView.findViewById(R.id.manufacturerImage);
            loader = (SpinKitView) itemView.findViewById(R.id.loadermanufacturer);

        }
    }

    /**
     * Receives the Categories object of the row whose card was tapped.
     */
    public  interface CategoryClickListener {
        void onItemClick(Categories category);
    }
}
