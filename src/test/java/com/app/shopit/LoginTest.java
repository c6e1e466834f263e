/*
 * Exercises the login form on the launcher screen against the local backend. A signed-up customer
 * reaches HomeActivity. A refused account or an unknown number leaves a toast. Each form check
 * shows its own toast. Accounts are created with direct HTTP calls before logging in through the
 * UI, and waitFor pumps the main looper until the asynchronous answer lands.
 */
package com.app.shopit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.app.Shopit.R;
import com.app.shopit.Activities.RegistrationActivity;
import com.app.shopit.session.SessionManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 1: log in from the launcher's login screen. */
public class LoginTest extends ShopTestSupport {

    @Test
    public void customerReachesHome() throws Exception {
        call("POST", "/user/signup", "{\"mobile\":\"03001234567\",\"full_name\":\"Sara\",\"password\":\"secret1\",\"address\":\"Lane 1\"}", null);
        Activity activity = logIn("03001234567", "secret1");
        // The launcher hosts the login form in RegistrationActivity; on success it finishes and
        // starts HomeActivity, and the session then holds the user.
        assertTrue(activity instanceof RegistrationActivity);
        waitFor(activity::isFinishing);
        assertEquals(HomeActivity.class.getName(), started(activity));
        assertEquals("Sara", SessionManager.getUser().getFull_name());
    }

    @Test
    public void adminIsRefused() throws Exception {
        call("POST", "/user/signup", "{\"mobile\":\"03000000001\",\"full_name\":\"Admin\",\"password\":\"admin123\"}", null);
        Activity activity = logIn("03000000001", "admin123");
        // The refusal comes only after the backend answers, so the test waits for a toast and then
        // checks that no screen was started.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("you are not allowed to login here", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void serverRefusalShowsItsMessage() throws Exception {
        logIn("03009999999", "secret1");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecksShowTheirMessages() throws Exception {
        // Each row holds a mobile, a password and the expected toast; these checks fire with no
        // waiting, so they are settled by the click itself before any answer could arrive.
        String[][] cases = {
                {"", "secret1", "Please fill all required fields"},
                {"03", "secret1", "Username must be 3 characters"},
                {"03001234567", "12345", "Password Should be greater then 5 characters"},
        };
        for (String[] c : cases) {
            logIn(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // Clearing the active network makes otherwise valid input fail on the connectivity check
        // instead of reaching the backend.
        shadowOf((ConnectivityManager) launcher().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        logIn("03001234567", "secret1");
        assertEquals("No Internet Connection Available", ShadowToast.getTextOfLatestToast());
    }
}
