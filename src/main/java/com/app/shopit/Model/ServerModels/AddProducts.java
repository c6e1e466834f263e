/*
 * Holds a new product to be sent, with field names that match the JSON keys. It is filled once
 * through the constructor and has no getters or setters.
 */
package com.app.shopit.Model.ServerModels;

import androidx.annotation.Keep;

/**
 * The product AddProductFragment sends to product/add.
 */
@Keep
public class AddProducts {

    private String name;
    private String description;
    /**
     * The price is an int, so only whole numbers fit. AdminTest expects a price such as 12.5 to be
     * refused before anything is sent.
     */
    private int price;
    private String image;
    private String sub_category_id;

    public AddProducts(String name, String description, int price, String image, String sub_category_id) {
        this.name = name;
        this.description = description;
        this.price = price;
        this.image = image;
        this.sub_category_id = sub_category_id;
    }
}
