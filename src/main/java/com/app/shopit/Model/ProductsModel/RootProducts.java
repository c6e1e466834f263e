/*
 * Wraps the product list that Gson fills from data.products. SearchActivity reads it through
 * getData().getProducts() and copies every entry into its own list.
 */
package com.app.shopit.Model.ProductsModel;

import androidx.annotation.Keep;

import com.app.shopit.Model.BaseModel;

import java.util.List;

/**
 * Answer of product/getall: data.products.
 */
@Keep
public class RootProducts extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        private List<Products> products;

        public List<Products> getProducts() {
            return products;
        }
    }
}
