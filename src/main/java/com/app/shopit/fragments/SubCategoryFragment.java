/*
 * Lists the sub-categories of one category. onCreateView reads the category id from the arguments,
 * posts it as a JSON body with the session token, and then builds a one-column grid over a shared
 * list. onSuccess appends the returned categories to that list, refreshes the adapter and toggles
 * the no-data text, while onError shows the server's message. Taps go to SubCategoryItemListener,
 * which opens the product screen for the chosen sub-category.
 */
package com.app.shopit.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Model.BaseModel;
import com.app.shopit.Model.ServerModels.PostSubCategory;
import com.app.shopit.Model.subcategoriesModels.Categories;
import com.app.shopit.Model.subcategoriesModels.RootSubCategory;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.adapters.CategoryAdapter2;
import com.app.shopit.listeners.ResponseListener;
import com.app.shopit.network.ResponseRouter;
import com.app.shopit.session.SessionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public final class SubCategoryFragment extends Fragment implements ResponseListener {
    private static final Object subCategoryTag = "Sub_categories";
    RecyclerView categoryList;
    ArrayList<Categories> categories;
    CategoryAdapter2 adapter;
    View rootView;
    Dialog progressDialog;
    /**
     * Set by the one-argument constructor and overwritten in onCreateView from the arguments
     * whenever they exist. With the no-argument constructor and no arguments it stays null, and
     * null is what gets posted.
     */
    String categoryId;
    TextView noDataText;

    /**
     * Android recreates fragments through the public no-argument constructor, so the id is also
     * kept in the arguments, where onCreateView reads it back.
     */
    public SubCategoryFragment(String categoryId) {
        this.categoryId = categoryId;
        Bundle arguments = new Bundle();
        // The key must match the one onCreateView reads.
        arguments.putString("CategoryID", categoryId);
        setArguments(arguments);
    }

    public SubCategoryFragment() {

    }

    @Override
    public void onSuccess(BaseModel response, Object tag, Object extraData) {
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);

            if (tag.equals(subCategoryTag)) {
                RootSubCategory rootSubCategory = (RootSubCategory) response;

                // Appends without clearing, so each successful reply adds its entries to any
                // already shown. The adapter shares this list, so notifyDataSetChanged is all it
                // needs.
                categories.addAll(rootSubCategory.getData().getCategories());
                adapter.notifyDataSetChanged();

                // Checked after the append, so the placeholder shows only when the reply brought
                // no entries and none were there before.
                if (categories.size() == 0)
                    noDataText.setVisibility(View.VISIBLE);
                else noDataText.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
    }

    @Override
    public void onError(BaseModel response, Object tag, Object extraData) {
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);

            if (tag.equals(subCategoryTag)) {
                ViewUtils.showToast("" + response.getMessage(), getActivity());
            }

        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.fragment_sub_category, container, false);

            progressDialog = ViewUtils.createProgressDialog(getActivity());
            categoryList = (RecyclerView) rootView.findViewById(R.id.sucategoryList);
            noDataText = rootView.findViewById(R.id.noDataView);
            // Created before the request and the adapter because onSuccess and CategoryAdapter2
            // both use this instance.
            categories = new ArrayList<>();
            if (getArguments() != null) {
                categoryId = getArguments().getString("CategoryID");
            }

            try {
                ViewUtils.showDialog(progressDialog);

                ResponseRouter router = new ResponseRouter(getActivity(), this);
                HashMap<String, String> headers = new HashMap<>();
                HashMap<String, String> params = new HashMap<>();
                // The token goes in without an empty-string prefix, so the header gets whatever
                // getToken returns.
                headers.put("Authorization", SessionManager.getInstance(getActivity()).getUser().getToken());
                // The category id travels in the JSON body, and params stays empty.
                PostSubCategory postSubCategory = new PostSubCategory(categoryId);
                String json = new Gson().toJson(postSubCategory);
                Log.e("getsubCategory", json);
                router.post("https://api.storefront.example/category/getall", json, params, headers,
                        subCategoryTag, RootSubCategory.class);

            } catch (Exception e) {
                // Dismissing here keeps the dialog from staying up when no request could be sent.
                ViewUtils.dismissDialog(progressDialog);
                e.printStackTrace();
            }

            // Shares the categories list that onSuccess appends to.
            adapter = new CategoryAdapter2(categories, getActivity(), new SubCategoryItemListener(this));
            // A grid with a span count of 1 places one item per row.
            categoryList.setLayoutManager(new GridLayoutManager(getActivity(), 1));
            categoryList.setAdapter(adapter);
            categoryList.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
        return rootView;
    }
}
