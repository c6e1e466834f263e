/*
 * Tests the orders list and the order details screen. Orders are created through the backend with
 * a user's bearer token, then the screens are built with Robolectric and awaited until their views
 * appear. The details screen receives its order as the Orderobj extra. The steps helper reads how
 * many steps the status view marks, which the tests tie to the order status: Placed 2, Confirmed
 * 3, on the way 4, Delivered 5.
 */
package com.app.shopit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.Shopit.R;
import com.app.shopit.Activities.OrderActivity;
import com.app.shopit.Activities.OrderDetailActivity;
import com.app.shopit.Model.Orders.Orders;
import com.app.shopit.Model.UserModel.User;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import params.com.stepview.StatusViewScroller;

/** Job 10: my orders and one order's details. */
public class OrdersTest extends ShopTestSupport {

    /**
     * Builds the details screen from the given intent and waits until its status scroller can be
     * found, since every caller reads it next.
     */
    private static OrderDetailActivity details(Intent intent) throws InterruptedException {
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.statusViewScroller) != null);
        return activity;
    }

    /**
     * Returns the status view's current count, the number of steps it marks as reached.
     */
    private static int steps(OrderDetailActivity activity) {
        return ((StatusViewScroller) activity.findViewById(R.id.statusViewScroller)).getStatusView().getCurrentCount();
    }

    @Test
    public void ordersListAndOpenDetails() throws Exception {
        // Another user's order is placed first, so the single row asserted below shows that the
        // list holds only the signed-in user's orders.
        User other = signedIn("Omar", "03007654321");
        call("POST", "/order/add", "{\"grand_total\":10,\"delivery_charges\":0,\"products\":[{\"product_id\":\"p2\","
                + "\"name\":\"Soap\",\"price\":10,\"quantity\":1}]}", "Bearer " + other.getToken());
        // signedIn also saves this user in the session, so the orders screen below requests Sara's
        // orders.
        User user = signedIn("Sara", "03001234567");
        call("POST", "/order/add", "{\"grand_total\":500,\"delivery_charges\":50,\"status\":\"Placed\",\"area\":\"Downtown\","
                + "\"order_address\":\"Lane 1\",\"products\":[{\"product_id\":\"p1\",\"name\":\"Apples\",\"price\":120,"
                + "\"quantity\":2,\"product_total\":240,\"discounted_price\":90}]}", "Bearer " + user.getToken());

        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.orderlist) != null);
        RecyclerView list = activity.findViewById(R.id.orderlist);
        View order = row(list, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // Rs. 550 is grand_total 500 plus delivery_charges 50.
        assertEquals("Rs. 550", text(order, R.id.totalAmount));
        order.findViewById(R.id.detailsTxt).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());

        OrderDetailActivity detail = details(next);
        assertEquals(2, steps(detail));
        assertEquals("500", text(detail.getWindow().getDecorView(), R.id.orderamount));
        // The row total is discounted_price 90 times quantity 2, which is 180, rather than
        // product_total 240 or price 120 times 2.
        assertEquals("Total Of Product Rs. 180", text(row(detail.findViewById(R.id.orderdetaillist), 0), R.id.totalAmount));
    }

    @Test
    public void recreatedDetailsScreenShowsTheOrderOnce() throws Exception {
        Orders order = new Gson().fromJson("{\"status\":\"Confirmed\",\"grand_total\":300,\"delivery_charges\":20,"
                + "\"products\":[]}", Orders.class);
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent().putExtra("Orderobj", order)).setup();
        // Recreating runs the activity's setup again with the same intent; the container must
        // still hold one order view, and no toast may appear.
        controller.recreate();
        OrderDetailActivity activity = controller.get();
        waitFor(() -> activity.findViewById(R.id.statusViewScroller) != null);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.orderdContainer)).getChildCount());
        assertEquals(3, steps(activity));
        // 320 is grand_total 300 plus delivery_charges 20.
        assertEquals("Rs. 320", text(activity.getWindow().getDecorView(), R.id.totalAmount));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusStepsFollowTheOrderStatus() throws Exception {
        String[] statuses = {"Placed", "Confirmed", "on the way", "Delivered"};
        for (int i = 0; i < statuses.length; i++) {
            Orders order = new Gson().fromJson("{\"status\":\"" + statuses[i] + "\",\"products\":[]}", Orders.class);
            // Status index i expects i + 2 marked steps, for example Placed 2 and Delivered 5; the
            // status string serves as the assertion message.
            assertEquals(statuses[i], i + 2, steps(details(new Intent().putExtra("Orderobj", order))));
        }
    }
}
