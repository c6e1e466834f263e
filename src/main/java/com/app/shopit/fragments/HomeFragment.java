/*
 * Builds the home screen: a timed banner slider above a two-column grid of categories.
 * onCreateView sends two requests through one ResponseRouter listener, one for banners and one for
 * categories, and shows one shared progress dialog for both. Replies come back to onSuccess or
 * onError, and the tag passed with each request picks the branch. The banner branch rebuilds the
 * pager and restarts the slide timer, which onDestroyView cancels. The category branch fills the
 * list that the grid adapter already holds.
 */
package com.app.shopit.fragments;

import android.app.Dialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.Shopit.R;
import com.app.shopit.Model.Banners.Banners;
import com.app.shopit.Model.Banners.RootBanners;
import com.app.shopit.Model.BaseModel;
import com.app.shopit.Model.ServerModels.PostSubCategory;
import com.app.shopit.Model.subcategoriesModels.Categories;
import com.app.shopit.Model.subcategoriesModels.RootSubCategory;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.adapters.BannerPagerAdapter;
import com.app.shopit.adapters.CategoryAdapter;
import com.app.shopit.listeners.ResponseListener;
import com.app.shopit.network.ResponseRouter;
import com.app.shopit.session.SessionManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home Fragment
 */
public final class HomeFragment extends Fragment implements ResponseListener {
    /**
     * Request tags, passed to ResponseRouter and compared with equals against the tag handed back,
     * so each reply reaches the right branch.
     */
    private static final Object TAG_CATEGORIES = "categories";
    private static final Object TAG_BANNER = "Banner";
    View rootView;
    TextView noDataView;
    RecyclerView categoryList;
    Dialog progressDialog;
    ArrayList<Categories> categories;
    CategoryAdapter categoryAdapter;
    /**
     * The list handed to the pager adapter; each banner reply clears and refills it.
     */
    ArrayList<Banners> banners = new ArrayList<>();
    /**
     * Index of the next page to show; the slide runnable increments it after each move and resets
     * it at bannerCount.
     */
    int bannerIndex = 0;
    int bannerCount = 0;
    /**
     * Slides the banners; replaced by each banner response and cancelled with the view.
     */
    Timer bannerTimer;

    @Override
    public final void onSuccess(BaseModel baseModel, Object tag, Object reference) {
        // A reply that arrives after the fragment has left its activity is dropped, since every
        // branch below needs getActivity().
        if (getActivity() == null) return;
        try {
            // Both requests share this one dialog, so whichever reply arrives first dismisses it.
            ViewUtils.dismissDialog(progressDialog);

            if (tag.equals(TAG_BANNER)) {
                // A wrong model type or a missing data field throws here and ends in the catch
                // below, which shows the generic error toast.
                final RootBanners rootBanners = (RootBanners) baseModel;
                banners.clear();
                banners.addAll(rootBanners.getData().getBanners());
                bannerCount = banners.size();

                final ViewPager pager = rootView.findViewById(R.id.view_pager);
                pager.setAdapter(new BannerPagerAdapter(getActivity(), banners));
                TabLayout tabLayout = rootView.findViewById(R.id.tab_layout);

                tabLayout.setupWithViewPager(pager, false);

                // Advance the banner slider every five seconds, wrapping around at the end
                final Handler handler = new Handler();
                // Traced with 3 banners: the ticks show pages 0, 1 and 2, then bannerIndex equals
                // bannerCount, resets, and page 0 shows again.
                final Runnable slideRunnable = new Runnable() {
                    public void run() {
                        if (bannerIndex == bannerCount)
                            bannerIndex = 0;
                        pager.setCurrentItem(bannerIndex++);
                    }
                };

                // A new banner reply cancels the old timer first, so two timers never advance the
                // same pager.
                if (bannerTimer != null) {
                    bannerTimer.cancel();
                }
                bannerTimer = new Timer();
                bannerTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's own thread, so the page change is posted
                        // through the handler instead of touching the pager directly.
                        handler.post(slideRunnable);
                    }
                }, 5000, 5000);
            }

            if (tag.equals(TAG_CATEGORIES)) {

                RootSubCategory category = (RootSubCategory) baseModel;
                // Replies are added to the same list object the adapter was built with, so
                // notifyDataSetChanged is enough to redraw the grid.
                categories.addAll(category.getData().getCategories());
                categoryAdapter.notifyDataSetChanged();
                // The empty-state view tracks the list size after the add: 0 categories shows it,
                // anything more hides it.
                if (categories.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }

            }
        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());

        }
    }

    @Override
    public final void onError(BaseModel baseModel, Object tag, Object reference) {
        if (getActivity() == null) return;
        try {
            ViewUtils.dismissDialog(progressDialog);

            // Only category failures show the server message; a banner failure just dismisses the
            // dialog.
            if (tag.equals(TAG_CATEGORIES)) {

                ViewUtils.showToast(baseModel.getMessage() + "", getActivity());
            }
        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());

        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        try {
            rootView = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
            noDataView = rootView.findViewById(R.id.noDataView);
            categoryList = rootView.findViewById(R.id.categoryList);
            progressDialog = ViewUtils.createProgressDialog(getActivity());

            // The list is created before either request is sent, so the category branch of
            // onSuccess has something to add to.
            categories = new ArrayList<>();
            // Each request has its own try, so an exception while sending the banner request
            // doesn't stop the category request.
            try {
                ViewUtils.showDialog(progressDialog);
                ResponseRouter responseRouter = new ResponseRouter(getActivity(), this);
                Map<String, String> requestMap = new HashMap<>();
                Map<String, String> headerParams = new HashMap<>();

                headerParams.put("Authorization", "" + SessionManager.getInstance(getActivity()).getUser().getToken());

                Log.e("getHomeData pr", headerParams.keySet().toString());

                String url = "https://api.store.example/banner/getall";
                responseRouter.get(url, requestMap, headerParams, TAG_BANNER, RootBanners.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                ViewUtils.showDialog(progressDialog);
                ResponseRouter responseRouter = new ResponseRouter(getActivity(), this);
                Map<String, String> requestMap = new HashMap<>();
                Map<String, String> headerParams = new HashMap<>();

                headerParams.put("Authorization", SessionManager.getInstance(getActivity()).getUser().getToken());
                // The POST body is the Gson form of a PostSubCategory built with a null argument.
                PostSubCategory postSubCategory = new PostSubCategory((String) null);
                Gson gson = new Gson();
                String jsonBody = gson.toJson(postSubCategory);

                Log.e("getsubCategory", jsonBody);
                String url = "https://api.store.example/category/getall";
                responseRouter.post(url, jsonBody, requestMap, headerParams, TAG_CATEGORIES, RootSubCategory.class);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // A tapped category opens a SubCategoryFragment for that category's id in
            // R.id.maincontainer.
            categoryAdapter = new CategoryAdapter(categories, getActivity(), new CategoryAdapter.OnCategoryClickListener(){
                @Override
                public final void onCategoryClick(Categories category) {
                    try {
                        ViewUtils.addFragment(getFragmentManager(), R.id.maincontainer, new SubCategoryFragment(category.get_id()), true, "SubCategoryFragment");

                    } catch (Exception e) {
                        ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
                    }
                }
            });

            // Two columns per row.
            categoryList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
            categoryList.setAdapter(categoryAdapter);
            categoryList.setItemAnimator(new DefaultItemAnimator());

        } catch (Exception e) {
            ViewUtils.showToast(getActivity().getResources().getString(R.string.error_String), getActivity());
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (bannerTimer != null) {
            bannerTimer.cancel();
        }
        super.onDestroyView();
    }
}
