/*
 * Drives three account screens under Robolectric: profile editing, the about page's dial and
 * e-mail actions, and logging out. Each test starts from a session created by the shared support
 * class, and some check the backend's stored records. Asynchronous answers are awaited with
 * waitFor before any assertion reads their effects.
 */
package com.app.shopit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.app.Shopit.R;
import com.app.shopit.Activities.AboutActivity;
import com.app.shopit.Activities.ProfileActivity;
import com.app.shopit.Activities.RegistrationActivity;
import com.app.shopit.Model.ProductsModel.Products;
import com.app.shopit.session.CartStorage;
import com.app.shopit.session.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11, 12 and 13: edit profile, about, log out. */
public class AccountTest extends ShopTestSupport {

    @Test
    public void profileEditIsSavedOnServerAndSession() throws Exception {
        // The profile form must open prefilled with the signed-in user's name and contact number.
        signedIn("Sara", "03001234567");
        Activity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.fullName) != null);
        EditText name = activity.findViewById(R.id.fullName);
        assertEquals("Sara", name.getText().toString());
        assertEquals("03001234567", ((EditText) activity.findViewById(R.id.contactNumber)).getText().toString());
        name.setText("Sara Khan");
        ((EditText) activity.findViewById(R.id.address)).setText("7 Hill Street");
        activity.findViewById(R.id.updateButton).performClick();
        // The update answer arrives asynchronously, and the screen finishes itself after it, so
        // waiting for finishing ensures the toast, backend and session are updated.
        waitFor(activity::isFinishing);

        assertEquals("Profile updated", ShadowToast.getTextOfLatestToast());
        // One change is checked in three places: the record stored on the backend, the session's
        // user, and the token prefix that the session keeps.
        assertEquals("7 Hill Street", backend.stored("users").get(0).get("address").getAsString());
        assertEquals("Sara Khan", SessionManager.getUser().getFull_name());
        assertTrue(SessionManager.getUser().getToken().startsWith("Bearer "));
    }

    @Test
    public void aboutDialsAndEmails() {
        Activity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        activity.findViewById(R.id.callon).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.doemail).performClick();
        // The e-mail action starts a chooser, and the actual mailto intent travels inside it as
        // EXTRA_INTENT.
        Intent email = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:feedback@shop.example", email.getDataString());
    }

    @Test
    public void logoutClearsSessionAndCartAndReturnsToLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signedIn("Sara", "03001234567");
        // An item is placed in the cart so the test can observe that logout clears it.
        CartStorage.addItem(app, new Products());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.logout).performClick();

        // Logout acts synchronously, so no waitFor is needed. The login screen is started through
        // the application, which is why it is read from the application's shadow.
        assertTrue(home.isFinishing());
        assertFalse(SessionManager.isLoggedIn());
        assertTrue(CartStorage.loadCart(app).isEmpty());
        assertEquals(RegistrationActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
