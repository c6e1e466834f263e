/*
 * Describes one category entry: name, image, parent_id, its own _id and its creation and update
 * timestamps, all Strings read and written through plain accessors with no checks.
 */
package com.app.shopit.Model.subcategoriesModels;

import androidx.annotation.Keep;

@Keep
public class Categories {

    /**
     * parent_id is a String here, the same type PostSubCategory uses for its own parent_id.
     */
    private String name, image, parent_id;
    private String _id, updated_at, created_at;

    public String getCreated_at() {
        return created_at;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getParent_id() {
        return parent_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String get_id() {
        return _id;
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

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
