/*
 * Holds a new sub-category to be sent. Its parent is an Integer category_id, whereas AddProducts
 * names its parent with a String sub_category_id.
 */
package com.app.shopit.Model.ServerModels;

import androidx.annotation.Keep;

/**
 * The sub-category AddSubCategoryFragment sends to sub-category/add.
 */
@Keep
public class AddSubCategory {

    private String name;
    private Integer category_id;
    private String image;

    public AddSubCategory(String name, Integer category_id, String image) {
        this.name = name;
        this.category_id = category_id;
        this.image = image;
    }
}
