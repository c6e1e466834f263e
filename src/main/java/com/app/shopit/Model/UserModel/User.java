/*
 * Holds a signed-in user, with field names that match the JSON keys. All values come from the
 * constructor.
 */
package com.app.shopit.Model.UserModel;

import androidx.annotation.Keep;

@Keep
public class User {

    private String _id;
    private String full_name;
    private String mobile;
    private String address;
    private boolean is_admin;
    private String token;

    public User(String _id, String full_name, String mobile, String address, boolean is_admin, String token) {
        this._id = _id;
        this.full_name = full_name;
        this.mobile = mobile;
        this.address = address;
        this.is_admin = is_admin;
        this.token = token;
    }

    public String getAddress() {
        return address;
    }

    public String getFull_name() {
        return full_name;
    }

    public boolean getIs_admin() {
        return is_admin;
    }

    public String getMobile() {
        return mobile;
    }

    public String getToken() {
        return token;
    }

    public String get_id() {
        return _id;
    }

    /**
     * The token is the only field that can change after construction. AccountTest expects the
     * session user's token to start with "Bearer " after a profile update.
     */
    public void setToken(String token) {
        this.token = token;
    }
}
