package com.app.shopit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.app.Shopit.R;
import com.app.shopit.Activities.RegistrationActivity;
import com.app.shopit.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Job 2: sign up from the login screen. */
public class SignupTest extends ShopTestSupport {

    @Test
    public void accountIsCreatedStoredAndOpensHome() throws Exception {
        Activity activity = signupScreen();
        submit(activity, "Sara", "03001234567", "secret1", "secret1");
        // The sign-up answer comes later, and the screen finishing marks that the answer has been
        // handled.
        waitFor(activity::isFinishing);
        assertEquals("03001234567", backend.stored("users").get(0).get("mobile").getAsString());
        assertEquals("Sara", SessionManager.getUser().getFull_name());
        assertEquals(HomeActivity.class.getName(), started(activity));
    }

    @Test
    public void answerThatComesAfterARotationIsDropped() throws Exception {
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class).setup();
        controller.get().findViewById(R.id.dosignup).performClick();
        waitFor(() -> controller.get().findViewById(R.id.createAcccount) != null);
        submit(controller.get(), "Sara", "03001234567", "secret1", "secret1");
        // Recreating before the answer comes means the answer reaches a destroyed screen. The
        // server still stores the user, but the new screen must neither finish nor leave the form.
        controller.recreate();
        waitFor(ShopTestSupport::requestsAnswered);
        assertEquals(1, backend.stored("users").size());
        assertFalse(controller.get().isFinishing());
        assertNotNull(controller.get().findViewById(R.id.createAcccount));
    }

    @Test
    public void formChecksAndServerRefusalShowTheirMessages() throws Exception {
        Activity activity = signupScreen();
        // Each row holds a name, mobile, password, confirmation and the expected toast. Every row
        // breaks just one rule, so its toast names that rule.
        String[][] cases = {
                {"", "03001234567", "secret1", "secret1", "All Fields are required"},
                {"Sa", "03001234567", "secret1", "secret1", "Username must be 3 characters"},
                {"Sara", "0300123", "secret1", "secret1", "Enter Valid Number"},
                {"Sara", "03001234567", "12345", "12345", "Password Should be greater then 5 characters"},
                {"Sara", "03001234567", "secret1", "secret2", "Password doesn't match"},
        };
        for (String[] c : cases) {
            submit(activity, c[0], c[1], c[2], c[3]);
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
        }
        // Registering the same mobile beforehand makes the server refuse the sign-up. That toast
        // comes later, so the test waits until the latest toast is no longer the mismatch message
        // from the last row.
        signedIn("Sara", "03001234567");
        submit(activity, "Sara", "03001234567", "secret1", "secret1");
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Mobile"));
        assertEquals("Mobile number already registered", ShadowToast.getTextOfLatestToast());
    }
}
