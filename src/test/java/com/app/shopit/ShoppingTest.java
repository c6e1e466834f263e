package com.app.shopit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Activities.ProductActivity;
import com.app.shopit.Activities.SearchActivity;
import com.app.shopit.Model.ProductsModel.Products;
import com.app.shopit.session.CartStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 5, 6 and 7: sub-categories, products and the cart sheet, search. */
public class ShoppingTest extends ShopTestSupport {

    @Test
    public void tappedCategoryListsItsSubCategories() throws Exception {
        signedIn("Sara", "03001234567");
        // Two sub-categories go under main category 1 and one under 2. The test expects the first
        // category row to list only those two, so Soaps must stay out.
        subCategory(1, "Fruit");
        String vegetables = subCategory(1, "Vegetables");
        subCategory(2, "Soaps");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        row(home.findViewById(R.id.categoryList), 0).findViewById(R.id.parent).performClick();
        // The sub-category list exists only after the tap, so the test waits for the view before
        // reading it, then waits again for both rows to arrive.
        waitFor(() -> home.findViewById(R.id.sucategoryList) != null);
        RecyclerView subCategories = home.findViewById(R.id.sucategoryList);
        waitFor(() -> subCategories.getAdapter().getItemCount() == 2);
        View second = row(subCategories, 1);
        assertEquals("Vegetables", text(second, R.id.categoryName));
        second.findViewById(R.id.parentLayout).performClick();
        // The extra must be the id that subCategory returned for Vegetables, the second row, not
        // its name or its position.
        assertEquals(vegetables, shadowOf(home).getNextStartedActivity().getStringExtra("SubCategoryID"));
    }

    @Test
    public void recreatedSubCategoryListStillListsItsCategory() throws Exception {
        signedIn("Sara", "03001234567");
        subCategory(1, "Fruit");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        row(home.findViewById(R.id.categoryList), 0).findViewById(R.id.parent).performClick();
        waitFor(() -> home.findViewById(R.id.sucategoryList) != null);
        // Recreating destroys the activity whose tap opened the list, so the new activity must
        // show the list again by itself.
        controller.recreate();
        RecyclerView subCategories = controller.get().findViewById(R.id.sucategoryList);
        // Also waiting for requestsAnswered stops the count from being taken while an answer is
        // still on its way. A count of exactly one shows that Fruit was neither lost nor listed
        // twice.
        waitFor(() -> subCategories.getAdapter().getItemCount() > 0 && requestsAnswered());
        assertEquals(1, subCategories.getAdapter().getItemCount());
        assertEquals("Fruit", text(row(subCategories, 0), R.id.categoryName));
    }

    @Test
    public void productGoesIntoTheCartOnce() throws Exception {
        signedIn("Sara", "03001234567");
        String fruit = subCategory(1, "Fruit");
        product(fruit, "\"name\":\"Apples\",\"description\":\"Red\",\"price\":250,\"discounted_price\":200,\"image\":\"a\"");
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("SubCategoryID", fruit)).setup().get();
        View apples = row(activity.findViewById(R.id.productsList), 0);
        // Worked example: a price of 250 and a discounted_price of 200 save 50, which is 20 % of
        // 250.
        assertEquals("20 % Off", text(apples, R.id.offper));
        ImageView image = apples.findViewById(R.id.productimage);
        waitFor(() -> apples.findViewById(R.id.loaderproduct).getVisibility() == View.GONE);
        // The image name "a" gives no picture, so once the loader is gone the row must fall back
        // to no_image.
        assertEquals(R.drawable.no_image, shadowOf(image.getDrawable()).getCreatedFromResId());

        apples.findViewById(R.id.order).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText quantity = sheet.findViewById(R.id.noOfitems);
        // Decrement must not go below 1, and an emptied field must come back as 1 after a
        // decrement and an increment.
        sheet.findViewById(R.id.decrement).performClick();
        assertEquals("1", quantity.getText().toString());
        quantity.setText("");
        sheet.findViewById(R.id.decrement).performClick();
        sheet.findViewById(R.id.increment).performClick();
        assertEquals("1", quantity.getText().toString());
        // Raises the quantity to 2 before adding, and the saved cart line must keep that quantity.
        sheet.findViewById(R.id.increment).performClick();
        sheet.findViewById(R.id.addtoCart).performClick();
        assertEquals("Item Added to Cart Successfully", ShadowToast.getTextOfLatestToast());
        List<Products> cart = CartStorage.loadCart(RuntimeEnvironment.getApplication());
        assertEquals(1, cart.size());
        assertEquals(2, (int) cart.get(0).getSelectedqantity());
        // The badge counts cart lines, not units: one line with a quantity of 2 shows "1".
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.textNotify).equals("1"));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.textNotify));

        // Tapping the row itself reopens the sheet. Adding the same product again must be refused
        // and leave one cart line.
        apples.findViewById(R.id.parentView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addtoCart).performClick();
        assertEquals("Already Added To Cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, CartStorage.loadCart(RuntimeEnvironment.getApplication()).size());
    }

    @Test
    public void searchFindsProductsByNameAndOpensTheirList() throws Exception {
        signedIn("Sara", "03001234567");
        String soaps = subCategory(2, "Soaps");
        product(soaps, "\"name\":\"Rose Soap\",\"description\":\"Pink\",\"price\":90,\"image\":\"s\"");
        product(subCategory(1, "Fruit"), "\"name\":\"Apples\",\"description\":\"Red\",\"price\":250,\"image\":\"a\"");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.searchField);
        RecyclerView results = activity.findViewById(R.id.searchList);

        // "zzz" matches no product name, so the empty-state view must show.
        field.setText("zzz");
        activity.findViewById(R.id.searchButton).performClick();
        waitFor(() -> activity.findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.noDataView).getVisibility());

        // Lower-case "soap" must find "Rose Soap" despite the difference in case, and must not
        // find Apples, which leaves exactly one row.
        field.setText("soap");
        activity.findViewById(R.id.searchButton).performClick();
        View found = row(results, 0);
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Rose Soap", text(found, R.id.productName));
        found.findViewById(R.id.parentView).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(soaps, next.getStringExtra("SubCategoryID"));
    }
}
