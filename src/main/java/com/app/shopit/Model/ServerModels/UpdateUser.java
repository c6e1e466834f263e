/*
 * Pairs a new full name with a new address, set together in the constructor and changeable through
 * setters; no other user fields are carried, so only these two values travel in it.
 */
package com.app.shopit.Model.ServerModels;

import androidx.annotation.Keep;

@Keep
public class UpdateUser {

    private String full_name,address;

    public UpdateUser(String full_name, String address) {
        this.full_name = full_name;
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public String getFull_name() {
        return full_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }
}
