package com.app.shopit.Model.subcategoriesModels;

import androidx.annotation.Keep;

import com.app.shopit.Model.BaseModel;

import java.util.List;

/**
 * Answer of category/getall: data.categories (main categories, or those of a parent_id) and
 * data.sub_categories (those of a category_id).
 */
@Keep
public class RootSubCategory extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        private List<Categories> categories;
        private List<Sub_categories> sub_categories;

        public List<Categories> getCategories() {
            return categories;
        }

        public List<Sub_categories> getSub_categories() {
            return sub_categories;
        }
    }
}
