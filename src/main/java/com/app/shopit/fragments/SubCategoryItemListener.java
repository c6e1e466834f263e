/*
 * Opens ProductActivity for a tapped sub-category, passing its id as SubCategoryID and an empty
 * CategoryID, and starts it through the owning fragment.
 */
package com.app.shopit.fragments;

import android.content.Intent;

import com.app.shopit.Activities.ProductActivity;
import com.app.shopit.Model.subcategoriesModels.Categories;
import com.app.shopit.adapters.CategoryAdapter2;

final class SubCategoryItemListener implements CategoryAdapter2.CategoryClickListener {
    final SubCategoryFragment fragment;

    SubCategoryItemListener(SubCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(Categories category) {
        Intent i = new Intent(fragment.getActivity(), ProductActivity.class);
        // Sent as an empty string rather than left out, so the extra is present.
        i.putExtra("CategoryID", "");
        i.putExtra("SubCategoryID", category.get_id());
        fragment.startActivity(i);
    }
}
