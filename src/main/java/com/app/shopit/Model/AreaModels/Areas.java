/*
 * Holds one area name, filled by field name from a server answer.
 */
package com.app.shopit.Model.AreaModels;

import androidx.annotation.Keep;

@Keep
public class Areas {

    private String area;

    public String getArea() {
        return area;
    }
}
