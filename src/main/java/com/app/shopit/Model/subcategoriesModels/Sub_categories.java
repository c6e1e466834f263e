/*
 * Describes one sub-category: the int category_id it sits under, its name, image, own _id and
 * creation and update timestamps, each with a plain getter and setter.
 */
package com.app.shopit.Model.subcategoriesModels;

import androidx.annotation.Keep;

@Keep
public class Sub_categories {

    /**
     * A primitive int, so an unset value reads as 0 rather than null, unlike the boxed Integer
     * category_id in PostSubCategory.
     */
    private int category_id;
    private String name, image;
    private String _id, updated_at, created_at;

    public int getCategory_id() {
        return category_id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String get_id() {
        return _id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
