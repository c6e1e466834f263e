/*
 * Keeps a shopping cart as a Gson JSON array of Products under GIFTS in the SHOPIT_APP
 * preferences. Each add or remove reloads the whole list, edits it and writes it all back.
 */
package com.app.shopit.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.app.shopit.Model.ProductsModel.Products;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CartStorage {
    static List<Products> cartItems = new ArrayList<>();

    public static ArrayList<Products> loadCart(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("SHOPIT_APP", Context.MODE_PRIVATE);
        ArrayList<Products> products = new ArrayList<>();
        // If no cart has been saved yet, an empty list is returned.
        if (!sharedPreferences.contains("GIFTS")) {
            try {
                return products;
            } catch (Exception e) {
                Log.d("TAG", "getFavorites: " + e.getMessage());
            }
        } else {
            String jsonFavorites = sharedPreferences.getString("GIFTS", null);
            Gson gson = new Gson();
            List<Products> productItems = Arrays.asList(gson.fromJson(jsonFavorites, Products[].class));
            // Arrays.asList gives a fixed-size view, so copying it into an ArrayList is what lets
            // callers add and remove items.
            products = new ArrayList<>(productItems);
        }
        return products;
    }

    public static void removeItem(Context context, int pos) {
        List<Products> products = loadCart(context);
        // pos indexes the freshly loaded list in stored order. A value outside 0 to size-1 throws
        // IndexOutOfBoundsException, and nothing is saved.
        products.remove(pos);
        saveCart(context, products,"ppp");
    }

    public static void addItem(Context context, Products products) {
            // The static list is replaced by the stored cart before appending. No duplicate check
            // is made, so the same product added twice is stored twice.
            cartItems = loadCart(context);
            cartItems.add(products);
            saveCart(context, cartItems,"ad");
    }

    // Passing "ppp" saves silently; any other value shows the "added" toast.
    private static void saveCart(Context context, List<Products> products, String toastMode) {
        SharedPreferences.Editor editor = context.getSharedPreferences("SHOPIT_APP", Context.MODE_PRIVATE).edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(products);
        editor.putString("GIFTS", jsonFavorites);
        editor.apply();
        if (!toastMode.equals("ppp"))
            Toast.makeText(context, "Item Added to Cart Successfully", Toast.LENGTH_SHORT).show();
    }

}
