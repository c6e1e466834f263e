/*
 * Wraps the banner list parsed from data.banners of an answer. The nested Data mirrors the JSON
 * object under data, and an absent key leaves its list null.
 */
package com.app.shopit.Model.Banners;

import androidx.annotation.Keep;

import com.app.shopit.Model.BaseModel;

import java.util.List;

/**
 * Answer of banner/getall: data.banners.
 */
@Keep
public class RootBanners extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        private List<Banners> banners;

        public List<Banners> getBanners() {
            return banners;
        }
    }
}
