/*
 * Stores the logged-in user's fields in the sharedPrefrences preferences and reads them back
 * through static methods that share one static Context. That Context is set only when getInstance
 * first creates the instance. So getInstance must run before saveUser, isLoggedIn, getUser or
 * logout, and later calls keep the first Context.
 */
package com.app.shopit.session;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.app.shopit.Activities.RegistrationActivity;
import com.app.shopit.Model.UserModel.User;

public final class SessionManager {
    private static Context context;
    private static SessionManager instance;

    /**
     * This constructor leaves the static Context untouched, so using it alone does not make the
     * static methods usable.
     */
    public SessionManager() {
    }

    private SessionManager(Context context) {
        SessionManager.context = context;
    }

    public static synchronized SessionManager getInstance(Context context) {
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    public static void saveUser(User user, boolean wasThirdParty) {
        SharedPreferences.Editor preferences = context.getSharedPreferences("sharedPrefrences", Context.MODE_PRIVATE).edit();
        preferences.putBoolean("ISADMIN", user.getIs_admin());
        preferences.putString("id", user.get_id());
        preferences.putString("name", user.getFull_name());
        preferences.putString("mobile", user.getMobile());
        preferences.putString("Adress", user.getAddress());
        // Unless the login came from a third party, the token is stored with a Bearer prefix, so a
        // token abc is saved as Bearer abc.
        preferences.putString("token", wasThirdParty ? user.getToken() : "Bearer " + user.getToken());
        preferences.apply();
    }

    public static boolean isLoggedIn() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("sharedPrefrences", Context.MODE_PRIVATE);
        // Login state depends only on a stored id; the other fields are not checked.
        return sharedPreferences.getString("id", null) != null;
    }

    public static User getUser() {
        SharedPreferences preferences = context.getSharedPreferences("sharedPrefrences", Context.MODE_PRIVATE);
        return new User(preferences.getString("id", null),
                preferences.getString("name", null),
                preferences.getString("mobile", null),
                preferences.getString("Adress", null),
                preferences.getBoolean("ISADMIN", false),
                preferences.getString("token", null));
    }

    @SuppressLint("ApplySharedPref")
    public static void logout() {
        SharedPreferences.Editor editorUser = context.getSharedPreferences("sharedPrefrences", Context.MODE_PRIVATE).edit();
        editorUser.clear();
        editorUser.apply();
        // The cart preferences file used by CartStorage is cleared too, so logging out also
        // empties the cart.
        SharedPreferences.Editor editorCart = context.getSharedPreferences("SHOPIT_APP", Context.MODE_PRIVATE).edit();
        editorCart.clear();
        editorCart.apply();
        Intent intent = new Intent(context, RegistrationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK lets startActivity work even when the stored Context is not an Activity, such
        // as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
