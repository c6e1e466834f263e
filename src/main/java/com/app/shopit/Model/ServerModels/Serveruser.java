/*
 * Carries a user's mobile number, full name, password, address and admin flag, all given in one
 * constructor and exposed through getters and setters with no checks. The fields are
 * package-private, so code in the same package can also read them directly.
 */
package com.app.shopit.Model.ServerModels;

import androidx.annotation.Keep;

@Keep
public class Serveruser {

    String mobile, full_name, password, address;
    boolean is_admin;

    public Serveruser(String mobile, String full_name, String password, String address, boolean is_admin) {
        this.mobile = mobile;
        this.full_name = full_name;
        this.password = password;
        this.address = address;
        this.is_admin = is_admin;
    }

    public String getAddress() {
        return address;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    /**
     * The boolean getter keeps the field name and so reads isIs_admin; with no no-argument
     * constructor, the flag always starts as the value passed in.
     */
    public boolean isIs_admin() {
        return is_admin;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setIs_admin(boolean is_admin) {
        this.is_admin = is_admin;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
