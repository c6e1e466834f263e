/*
 * Exercises the admin side end to end. An admin signs up from the launcher, adds a sub-category
 * and a product through the forms, and a customer then sees that product. The form's validation is
 * checked against an unreachable backend and against a fractional price. The order list is checked
 * to show orders from several customers. The backend base URL is switched at run time through
 * ApiRequestTask's system property.
 */
package com.app.shopit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Activities.AdminActivity;
import com.app.shopit.Activities.AdminMainActivity;
import com.app.shopit.Activities.OrderActivity;
import com.app.shopit.Activities.ProductActivity;
import com.app.shopit.Model.UserModel.User;
import com.app.shopit.network.ApiRequestTask;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

/** Jobs 14, 15 and 16: the admin screens, reached by signing up with the shop's admin number. */
public class AdminTest extends ShopTestSupport {

    private static void type(View form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Signs up from the launcher with the admin number and opens the screen that it starts. */
    private static AdminActivity adminSignsUp() throws Exception {
        // Signing up with this number must route the new user to AdminActivity, and that same
        // intent is then used to build the admin screen.
        Activity signup = signupScreen();
        submit(signup, "Shop Admin", "03000000001", "admin123", "admin123");
        waitFor(signup::isFinishing);
        Intent next = shadowOf(signup).getNextStartedActivity();
        assertEquals(AdminActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AdminActivity.class, next).setup().get();
    }

    @Test
    public void adminAddsSubCategoryAndProductThatACustomerFinds() throws Exception {
        AdminActivity activity = adminSignsUp();
        // Selecting spinner row 1 in the sub-category form stores category_id 2, as the assertion
        // below checks.
        activity.findViewById(R.id.addsubCategory).performClick();
        waitFor(() -> activity.findViewById(R.id.addCategory) != null);
        View subCategoryForm = activity.getWindow().getDecorView();
        ((Spinner) activity.findViewById(R.id.categoriesSpinner)).setSelection(1);
        waitFor(() -> true);
        type(subCategoryForm, R.id.categoryName, "Perfume");
        type(subCategoryForm, R.id.categoryImage, "perfume.png");
        activity.findViewById(R.id.addCategory).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        JsonObject stored = backend.stored("subCategories").get(0);
        assertEquals("Perfume", stored.get("name").getAsString());
        assertEquals(2, stored.get("category_id").getAsInt());
        assertEquals("Sub category added successfully", ShadowToast.getTextOfLatestToast());
        // A successful add clears the name field so another entry can be typed.
        assertEquals("", text(subCategoryForm, R.id.categoryName));

        activity.findViewById(R.id.addProducts).performClick();
        // The product form is a platform fragment, found by tag once the click has attached it.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("AddProductsFragment") != null);
        View form = activity.getFragmentManager().findFragmentByTag("AddProductsFragment").getView();
        Spinner subCategories = form.findViewById(R.id.subCategoriesSpinner);
        // Under Robolectric a spinner reports each selection twice, so the form asks a category's
        // sub-categories twice: every answer is in before a choice is made, so no late one replaces
        // the list or its chosen row.
        waitFor(() -> subCategories.getCount() == 1 && requestsAnswered());
        ((Spinner) form.findViewById(R.id.categoriesSpinner)).setSelection(1);
        // Position 1 holds the new sub-category, so a count of 2 means the chosen category's
        // answer has arrived.
        waitFor(() -> subCategories.getCount() == 2 && requestsAnswered());
        assertEquals("Perfume", subCategories.getItemAtPosition(1));
        subCategories.setSelection(1);
        waitFor(ShopTestSupport::requestsAnswered);
        type(form, R.id.productName, "Rose water");
        type(form, R.id.categoryDesc, "Fresh");
        type(form, R.id.categoryPrice, "120");
        type(form, R.id.categoryImage, "rose.png");
        form.findViewById(R.id.addProduct).performClick();
        // The sub-category toast is still the latest one until the product answer lands, so the
        // prefix tells the two apart.
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("Product"));
        assertEquals("Product added successfully", ShadowToast.getTextOfLatestToast());
        for (int field : new int[] {R.id.productName, R.id.categoryDesc, R.id.categoryPrice, R.id.categoryImage}) {
            assertEquals("", text(form, field));
        }

        // The customer is created by a direct backend call rather than through the UI, and then
        // logs in through the UI.
        call("POST", "/user/signup", "{\"mobile\":\"03001234567\",\"full_name\":\"Sara\",\"password\":\"secret1\"}", null);
        Activity login = logIn("03001234567", "secret1");
        waitFor(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), started(login));
        // The product list is opened with only a SubCategoryID, and its first row must show the
        // product added above.
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("SubCategoryID", stored.get("_id").getAsString())).setup().get();
        assertEquals("Rose water", text(row(products.findViewById(R.id.productsList), 0), R.id.productName));
    }

    @Test
    public void productFormRefusesAnEmptySubCategoryListAndAPriceThatIsNoWholeNumber() throws Exception {
        AdminActivity activity = adminSignsUp();
        subCategory(2, "Perfume");
        // Opening and closing a socket yields a local port with no listener, so every request
        // aimed there fails to connect. The property is read per request, so the switch takes
        // effect immediately.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty(ApiRequestTask.BASE_URL_SETTING, "http://localhost:" + closed.getLocalPort());
        activity.findViewById(R.id.addProducts).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentByTag("AddProductsFragment") != null);
        View form = activity.getFragmentManager().findFragmentByTag("AddProductsFragment").getView();
        Spinner subCategories = form.findViewById(R.id.subCategoriesSpinner);
        // The form asks for the first category's sub-categories and cannot reach the backend.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("ConnectException") && requestsAnswered());
        type(form, R.id.productName, "Rose water");
        type(form, R.id.categoryDesc, "Fresh");
        type(form, R.id.categoryPrice, "12.5");
        type(form, R.id.categoryImage, "rose.png");
        form.findViewById(R.id.addProduct).performClick();
        // No sub-category could be loaded, so the required-fields check refuses the add before the
        // price is looked at.
        assertEquals("All Fields are required", ShadowToast.getTextOfLatestToast());

        // Pointing the base back at the test backend lets the next category selection load its
        // sub-categories.
        System.setProperty(ApiRequestTask.BASE_URL_SETTING, backend.baseUrl());
        ((Spinner) form.findViewById(R.id.categoriesSpinner)).setSelection(1);
        waitFor(() -> subCategories.getCount() == 2 && requestsAnswered());
        subCategories.setSelection(1);
        waitFor(ShopTestSupport::requestsAnswered);
        form.findViewById(R.id.addProduct).performClick();
        // With every field filled, 12.5 fails the whole-number price check. The dialog is not
        // showing and nothing is stored, so validation stops the add before any request.
        assertEquals("Enter Valid Price", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(backend.stored("products").isEmpty());
    }

    @Test
    public void adminOrdersListEveryCustomersOrder() throws Exception {
        // Each customer signs in and posts one order directly, with totals of 100 and 200.
        for (String[] customer : new String[][] {{"Sara", "03001234567", "100"}, {"Omar", "03007654321", "200"}}) {
            User user = signedIn(customer[0], customer[1]);
            call("POST", "/order/add", "{\"grand_total\":" + customer[2] + ",\"products\":[{\"product_id\":\"p1\","
                    + "\"name\":\"Soap\",\"price\":" + customer[2] + ",\"quantity\":1}]}", "Bearer " + user.getToken());
        }
        AdminActivity admin = adminSignsUp();
        admin.findViewById(R.id.orders).performClick();
        Intent next = shadowOf(admin).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, next).setup().get();
        waitFor(() -> orders.findViewById(R.id.orderlist) != null);
        RecyclerView list = orders.findViewById(R.id.orderlist);
        // Row 0 holds the order posted second, and row 1 the first.
        assertEquals("Rs. 200", text(row(list, 0), R.id.totalAmount));
        assertEquals("Rs. 100", text(row(list, 1), R.id.totalAmount));
        // Exactly two rows confirm the admin sees both customers' orders, not only the admin's
        // own.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void adminMainActivityOpens() {
        Activity activity = Robolectric.buildActivity(AdminMainActivity.class).setup().get();
        // This only checks that the screen inflates a single root view under the content frame.
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
