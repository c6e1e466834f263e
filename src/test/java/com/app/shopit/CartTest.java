/*
 * Checks the cart screen's arithmetic and the placing of an order under Robolectric. Before each
 * test, fillCart signs a user in and stores two products: one with a discounted price and quantity
 * 2, one with quantity 1. The first test follows the totals through quantity changes and a
 * deletion. The second places the order and inspects what the backend stored.
 */
package com.app.shopit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Activities.CartActivity;
import com.app.shopit.Model.ProductsModel.Products;
import com.app.shopit.session.CartStorage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 8 and 9: the cart and placing its order. */
public class CartTest extends ShopTestSupport {
    private final Application app = RuntimeEnvironment.getApplication();
    private Activity activity;

    @Before
    public void fillCart() throws Exception {
        signedIn("Sara", "03001234567");
        // The JSON uses the key spelling Selectedqantity exactly as given; the quantity of 2 is
        // set through it.
        CartStorage.addItem(app, new Gson().fromJson("{\"_id\":\"p1\",\"name\":\"Apples\",\"price\":250,"
                + "\"discounted_price\":200,\"delivery_charges\":10,\"Selectedqantity\":2}", Products.class));
        CartStorage.addItem(app, new Gson().fromJson("{\"_id\":\"p2\",\"name\":\"Soap\",\"price\":90,"
                + "\"delivery_charges\":5,\"Selectedqantity\":1}", Products.class));
        activity = Robolectric.buildActivity(CartActivity.class).setup().get();
        // The cart screen is ready only once its list view can be found.
        waitFor(() -> activity.findViewById(R.id.cartList) != null);
    }

    /** Read beside totalPrice: each cart line has a totalAmount of its own. */
    private String total(int id) {
        // Two parent steps from totalPrice reach the view that holds the totals, so the id lookups
        // stay inside it.
        return text((View) activity.findViewById(R.id.totalPrice).getParent().getParent(), id);
    }

    @Test
    public void linesQuantitiesDeleteAndTotals() throws Exception {
        // The discounted price is used: 200 × 2 + 90 = 490. Delivery scales with quantity: 10 × 2
        // + 5 = 25. The sum is 515.
        assertEquals("490", total(R.id.totalPrice));
        assertEquals("25", total(R.id.delieverycharges));
        assertEquals("Rs. 515", total(R.id.totalAmount));
        RecyclerView lines = activity.findViewById(R.id.cartList);
        View apples = row(lines, 0);
        apples.findViewById(R.id.increment).performClick();
        // Quantity 3 gives 600 + 90 = 690 plus delivery 30 + 5 = 35, which is 725.
        assertEquals("Rs. 725", total(R.id.totalAmount));
        apples.findViewById(R.id.decrement).performClick();
        apples.findViewById(R.id.decrement).performClick();
        apples.findViewById(R.id.decrement).performClick();
        // From 3, three decrements end at 1, not 0, so the quantity stops at 1: 200 + 90 + 10 + 5
        // = 305.
        assertEquals("Rs. 305", total(R.id.totalAmount));

        // Deleting asks for confirmation, and only the positive button removes the line from the
        // stored cart.
        row(lines, 0).findViewById(R.id.deletefrfomCart).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("Item Removed from Cart", ShadowToast.getTextOfLatestToast());
        assertEquals("Soap", CartStorage.loadCart(app).get(0).getName());
        assertEquals(1, CartStorage.loadCart(app).size());
        // Only the second item remains: 90 + 5 = 95.
        assertEquals("Rs. 95", total(R.id.totalAmount));

        activity.findViewById(R.id.addproducts).performClick();
        // The add-products button leads back to MainActivity.
        assertEquals(MainActivity.class.getName(), started(activity));
    }

    @Test
    public void orderIsPlacedNotifiedAndCartEmptied() throws Exception {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the areas have arrived
        // Proceeding asks for confirmation first, then opens a sheet whose address field is
        // prefilled.
        activity.findViewById(R.id.proceedtoOrder).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("12 Main Road", ((EditText) sheet.findViewById(R.id.adress)).getText().toString());
        sheet.findViewById(R.id.placeOrder).performClick();
        // Without a chosen area the order is refused before any request.
        assertEquals("Please Select Area", ShadowToast.getTextOfLatestToast());
        ((Spinner) sheet.findViewById(R.id.areaSpinner)).setSelection(2);
        waitFor(() -> true);
        sheet.findViewById(R.id.placeOrder).performClick();
        // The screen finishes after the order answer, so the backend's records are complete from
        // here on.
        waitFor(activity::isFinishing);

        JsonObject order = backend.stored("orders").get(0);
        // grand_total holds the item sum of 490 without delivery, and delivery_charges is sent
        // separately as 25. Area row 2 is stored as its name.
        assertEquals(490, order.get("grand_total").getAsInt());
        assertEquals(25, order.get("delivery_charges").getAsInt());
        assertEquals("Riverside", order.get("area").getAsString());
        assertEquals(2, order.getAsJsonArray("products").size());
        // Placing the order must also create a notification record naming the customer, and must
        // empty the stored cart.
        assertTrue(backend.stored("notifications").get(0).toString().contains("New Order Placed By Sara"));
        assertTrue(CartStorage.loadCart(app).isEmpty());
    }
}
