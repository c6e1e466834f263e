package com.app.shopit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import com.app.Shopit.R;
import com.app.shopit.Activities.AdminActivity;
import com.app.shopit.Activities.AdminMainActivity;
import com.app.shopit.Activities.OrderActivity;
import com.app.shopit.Activities.ProductActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Jobs 14, 15 and 16: the admin screens. */
public class AdminTest extends ShopTestSupport {

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void adminAddsSubCategory() throws Exception {
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        activity.findViewById(R.id.addsubCategory).performClick();
        waitFor(() -> activity.findViewById(R.id.addCategory) != null);
        ((Spinner) activity.findViewById(R.id.categoriesSpinner)).setSelection(1);
        waitFor(() -> true);
        type(activity, R.id.categoryName, "Perfume");
        type(activity, R.id.categoryImage, "perfume.png");
        activity.findViewById(R.id.addCategory).performClick();
        waitFor(() -> !backend.stored("subCategories").isEmpty() && ShadowToast.getTextOfLatestToast() != null);

        JsonObject stored = backend.stored("subCategories").get(0);
        assertEquals("Perfume", stored.get("name").getAsString());
        assertEquals(2, stored.get("category_id").getAsInt());
        assertEquals("Sub category added successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) activity.findViewById(R.id.categoryName)).getText().toString());
    }

    @Test
    public void adminAddsProductThatTheShopThenLists() throws Exception {
        String fruit = subCategory(1, "Fruit");
        AdminActivity activity = Robolectric.buildActivity(AdminActivity.class).setup().get();
        activity.findViewById(R.id.addProducts).performClick();
        waitFor(() -> activity.findViewById(R.id.subCategoriesSpinner) != null
                && ((Spinner) activity.findViewById(R.id.subCategoriesSpinner)).getCount() == 2);
        Spinner subCategories = activity.findViewById(R.id.subCategoriesSpinner);
        assertEquals("Fruit", subCategories.getItemAtPosition(1));
        subCategories.setSelection(1);
        waitFor(() -> true);
        type(activity, R.id.productName, "Pears");
        type(activity, R.id.categoryDesc, "Green");
        type(activity, R.id.categoryPrice, "120");
        type(activity, R.id.categoryImage, "pears.png");
        activity.findViewById(R.id.addProduct).performClick();
        waitFor(() -> !backend.stored("products").isEmpty());
        activity.findViewById(R.id.orders).performClick();
        assertEquals(OrderActivity.class.getName(), started(activity));

        signedIn("Sara", "03001234567");
        ProductActivity products = Robolectric.buildActivity(ProductActivity.class,
                new Intent().putExtra("SubCategoryID", fruit)).setup().get();
        assertEquals("Pears", text(row(products.findViewById(R.id.productsList), 0), R.id.productName));
    }

    @Test
    public void adminMainActivityOpens() {
        Activity activity = Robolectric.buildActivity(AdminMainActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }
}
