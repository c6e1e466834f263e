/*
 * Pairs a category name with its numeric id. Both are set only by the constructor, and no setter
 * can change them afterwards.
 */
package com.app.shopit.Model;

import androidx.annotation.Keep;

@Keep
public class MainCategory {

    private String name;
    private Integer id;

    public MainCategory(String name, Integer id) {
        this.name = name;
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
