/*
 * Pager adapter that shows one banner image per page. Each page inflates product_banner_item and
 * starts loadImage for the banner's URL with its own loader. The page view itself is the key
 * object that the pager matches against pages.
 */
package com.app.shopit.adapters;

import static com.app.shopit.Utils.ViewUtils.loadImage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.app.Shopit.R;
import com.app.shopit.Model.Banners.Banners;
import com.github.ybq.android.spinkit.SpinKitView;

import java.util.ArrayList;

public final class BannerPagerAdapter extends PagerAdapter {
    ArrayList<Banners> banners;
    Context context;
    LayoutInflater inflater;


    public BannerPagerAdapter(Context context, ArrayList<Banners> banners) {
        this.banners = banners;
        this.context = context;
        // The inflater is taken once from the constructor's context and reused for every page.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list is read directly on each call, so it must not be null.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View container, Object object) {
        // The root of product_banner_item must be a RelativeLayout, or the cast in removal
        // throws.
        return container == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the page is added to the container by hand below.
        // Returning that same view makes the identity check in isViewFromObject match.
        View itemView = inflater.inflate(R.layout.product_banner_item, container,
                false);
        Banners banner = banners.get(position);

        ImageView imgflag = (ImageView) itemView.findViewById(R.id.bannerimage);
        SpinKitView progressBar = (SpinKitView) itemView.findViewById(R.id.bannerloader);
        loadImage(banner.getImage(), imgflag, context, progressBar);


        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);

    }

}
