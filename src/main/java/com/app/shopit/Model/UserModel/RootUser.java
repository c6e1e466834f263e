package com.app.shopit.Model.UserModel;

import androidx.annotation.Keep;

import com.app.shopit.Model.BaseModel;

/**
 * Answer of user/login, user/signup and user/update: data.user, with its token.
 */
@Keep
public class RootUser extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    @Keep
    public static class Data {
        private User user;

        public User getUser() {
            return user;
        }
    }
}
