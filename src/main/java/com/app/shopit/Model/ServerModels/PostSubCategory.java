/*
 * Request body carrying either a numeric category_id or a string parent_id, chosen by which
 * constructor is used.
 */
package com.app.shopit.Model.ServerModels;

import androidx.annotation.Keep;

@Keep
public class PostSubCategory {


    Integer category_id;
    String parent_id;

    /**
     * Only category_id is set and parent_id stays null until setParent_id runs; the String
     * constructor does the reverse.
     */
    public PostSubCategory(Integer category_id) {
        this.category_id = category_id;
    }

    public PostSubCategory(String parent_id) {
        this.parent_id = parent_id;
    }

    public Integer getCategory_id() {
        return category_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setCategory_id(Integer category_id) {
        this.category_id = category_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }
}
