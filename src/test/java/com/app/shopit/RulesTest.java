/*
 * Checks rules the screens rely on by calling the classes directly rather than through screens. It
 * covers date formatting in ViewUtils, the stored cart in CartStorage, price strike-through on
 * reused adapter rows, the side menu's selected row, and how SessionManager stores tokens. The
 * date test changes JVM-wide defaults and restores them in finally, so later tests keep their own
 * zone and locale.
 */
package com.app.shopit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Model.ProductsModel.Products;
import com.app.shopit.Model.UserModel.User;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.adapters.OrderProductAdapter;
import com.app.shopit.adapters.ProductCartAdapter;
import com.app.shopit.adapters.ProductsAdapter;
import com.app.shopit.adapters.SearchAdapter;
import com.app.shopit.adapters.SideMenuAdapter;
import com.app.shopit.session.CartStorage;
import com.app.shopit.session.SessionManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

/** The rules under the jobs: order dates, the stored cart, recycled rows, the side menu, the session. */
public class RulesTest extends ShopTestSupport {
    /**
     * Robolectric's application for this test, used as the context for views, adapters and cart
     * storage.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void orderDateIsShownInTheDeviceZoneOrAsDash() {
        TimeZone zone = TimeZone.getDefault();
        Locale locale = Locale.getDefault();
        try {
            // A fixed zone and locale make the expected text exact: the input is read as UTC, and
            // Karachi is five hours ahead, so 14:30 in the input is shown as 07:30 PM.
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Karachi"));
            Locale.setDefault(Locale.US);
            TextView view = new TextView(app);
            ViewUtils.setFormattedDate(view, "2024-03-05T14:30:00");
            assertEquals("Tue 05 Mar 2024 07:30 PM", view.getText().toString());
            // Empty input leaves the earlier text unchanged, while unparsable input writes a dash.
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
        // Each add shows one toast and the removal shows none, so the count stays at 2.
        assertEquals(2, ShadowToast.shownToastCount());
        // Removal is by list position: index 0 drops p1, the first item added, and leaves p2.
        CartStorage.removeItem(app, 0);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(1, CartStorage.loadCart(app).size());
        assertEquals("p2", CartStorage.loadCart(app).get(0).get_id());
    }

    /** Binds a discounted item, then a full-price one, to the same holder, as a recycled row is. */
    private <H extends RecyclerView.ViewHolder> boolean struckAfterReuse(RecyclerView.Adapter<H> adapter, int priceId) {
        // A bare FrameLayout parent and view type 0 are all each adapter needs to inflate its row.
        H holder = adapter.onCreateViewHolder(new FrameLayout(app), 0);
        // Item 0 is discounted and may strike its price; binding item 1 to the same holder must
        // clear that flag, or a recycled row would keep it.
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // The paint flags are masked with STRIKE_THRU_TEXT_FLAG; a nonzero result means the full
        // price is still struck through.
        return (((TextView) holder.itemView.findViewById(priceId)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
    }

    @Test
    public void recycledRowsShowAFullPriceWithoutStrikeThrough() {
        // Item a has a discounted price and item b has none, so b's price must be drawn plain
        // after a's on the same holder. The same JSON also feeds the order model.
        String[] json = {"{\"_id\":\"a\",\"name\":\"A\",\"price\":200,\"discounted_price\":150,\"Selectedqantity\":1,\"quantity\":1}",
                "{\"_id\":\"b\",\"name\":\"B\",\"price\":100,\"Selectedqantity\":1,\"quantity\":1}"};
        ArrayList<Products> products = new ArrayList<>();
        ArrayList<com.app.shopit.Model.Orders.Products> ordered = new ArrayList<>();
        for (String item : json) {
            products.add(new Gson().fromJson(item, Products.class));
            ordered.add(new Gson().fromJson(item, com.app.shopit.Model.Orders.Products.class));
        }
        assertFalse(struckAfterReuse(new ProductsAdapter(products, app, (product, view) -> { }), R.id.productPrice));
        assertFalse(struckAfterReuse(new SearchAdapter(products, app, product -> { }), R.id.productPrice));
        // The listeners are null because only creating and binding run here; nothing is clicked.
        assertFalse(struckAfterReuse(new ProductCartAdapter(products, app, null, null, null), R.id.unitPrice));
        assertFalse(struckAfterReuse(new OrderProductAdapter(ordered, app, null), R.id.price));
    }

    @Test
    public void sideMenuMarksTheRowAtTheChosenPositionAfterRowsAreFetchedAgain() {
        SideMenuAdapter adapter = new SideMenuAdapter(new ArrayList<>(Arrays.asList("Home", "Profile")));
        FrameLayout parent = new FrameLayout(app);
        // The Home row is created, another row is fetched, and the Home row is then passed back as
        // convertView for position 0, as a ListView does when it scrolls back.
        View home = adapter.getView(0, null, parent);
        adapter.getView(1, null, parent);
        adapter.getView(0, home, parent);
        // Selecting position 0 must mark the view that now shows that position, home.
        adapter.setSelectedPosition(0);
        assertTrue(home.isSelected());
    }

    @Test
    public void sessionStoresUserWithBearerPrefixUnlessThirdParty() {
        // getInstance sets the static context that the static save and get calls below use.
        SessionManager.getInstance(app);
        // With the second argument false, the token gains a Bearer prefix, so abc becomes Bearer
        // abc.
        SessionManager.saveUser(new User("u1", "Sara", "03001234567", "Lane 1", false, "abc"), false);
        assertTrue(SessionManager.isLoggedIn());
        assertEquals("Bearer abc", SessionManager.getUser().getToken());
        assertEquals("Lane 1", SessionManager.getUser().getAddress());
        // With true, the token is stored as given, so Bearer abc keeps a single prefix.
        SessionManager.saveUser(new User("u1", "Sara", "03001234567", "Lane 1", false, "Bearer abc"), true);
        assertEquals("Bearer abc", SessionManager.getUser().getToken());
    }
}
