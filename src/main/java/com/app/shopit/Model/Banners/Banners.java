/*
 * Holds one banner's image string, filled by field name from an answer.
 */
package com.app.shopit.Model.Banners;

import androidx.annotation.Keep;

@Keep
public class Banners {

    private String image;

    public String getImage() {
        return image;
    }
}
