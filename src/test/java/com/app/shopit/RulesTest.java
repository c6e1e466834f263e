package com.app.shopit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.app.shopit.Model.ProductsModel.Products;
import com.app.shopit.Model.UserModel.User;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.session.CartStorage;
import com.app.shopit.session.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;
import java.util.TimeZone;

/** The rules under the jobs: order dates, the stored cart, the session. */
public class RulesTest extends ShopTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void orderDateIsShownInTheDeviceZoneOrAsDash() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
            Locale.setDefault(Locale.US);
            TextView view = new TextView(app);
            ViewUtils.setFormattedDate(view, "2024-03-05T14:30:00");
            assertEquals("Tue 05 Mar 2024 07:30 PM", view.getText().toString());
            ViewUtils.setFormattedDate(view, "");
            assertEquals("Tue 05 Mar 2024 07:30 PM", view.getText().toString());
            ViewUtils.setFormattedDate(view, "yesterday");
            assertEquals("-", view.getText().toString());
        } finally {
            TimeZone.setDefault(zone);
            Locale.setDefault(locale);
        }
    }

    @Test
    public void cartStorageAddsRemovesAndLoads() {
        assertTrue(CartStorage.loadCart(app).isEmpty());
        Products first = new Products();
        first.set_id("p1");
        Products second = new Products();
        second.set_id("p2");
        CartStorage.addItem(app, first);
        CartStorage.addItem(app, second);
        assertEquals(2, ShadowToast.shownToastCount());
        CartStorage.removeItem(app, 0);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(1, CartStorage.loadCart(app).size());
        assertEquals("p2", CartStorage.loadCart(app).get(0).get_id());
    }

    @Test
    public void sessionStoresUserWithBearerPrefixUnlessThirdParty() {
        SessionManager.getInstance(app);
        SessionManager.saveUser(new User("u1", "Sara", "03001234567", "Lane 1", false, "abc"), false);
        assertTrue(SessionManager.isLoggedIn());
        assertEquals("Bearer abc", SessionManager.getUser().getToken());
        assertEquals("Lane 1", SessionManager.getUser().getAddress());
        SessionManager.saveUser(new User("u1", "Sara", "03001234567", "Lane 1", false, "Bearer abc"), true);
        assertEquals("Bearer abc", SessionManager.getUser().getToken());
    }
}
