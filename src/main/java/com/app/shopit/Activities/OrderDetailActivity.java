/*
 * Order detail screen that reads an Orders object from the launching intent under the key
 * "Orderobj" and hands it to a new OrderDetailsFragment shown in orderdContainer. The toolbar is
 * set up like the order list screen: a titled bar, a back icon, a cart icon that starts
 * CartActivity and a navigation icon that finishes the activity.
 */
package com.app.shopit.Activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.Shopit.R;
import com.app.shopit.Model.Orders.Orders;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.fragments.OrderDetailsFragment;

public class OrderDetailActivity extends AppCompatActivity {

    /**
     * These are kept as fields so the launching intent and the order it carried stay available
     * after onCreate.
     */
    Intent intent;
    Orders order;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        toolbar = findViewById(R.id.detailstoolbar);
        TextView title=findViewById(R.id.toolbar_center_title);
        title.setText("My Order Details");
        ImageView back_button = findViewById(R.id.menuIcon);
        back_button.setOnClickListener(view -> {
            onBackPressed();
        });

        ImageView cart_button = findViewById(R.id.cartButtonIV);
        cart_button.setOnClickListener(view -> {
            Intent intent = new Intent(OrderDetailActivity.this, CartActivity.class);
            startActivity(intent);
        });

        intent = getIntent();
        // The key must match the one the launching code uses. If the extra is absent,
        // getSerializableExtra returns null, and the cast passes that null on to the fragment
        // unchanged.
        order = (Orders) intent.getSerializableExtra("Orderobj");

        try {
            // The fragment is added directly, into R.id.orderdContainer rather than
            // R.id.container. Any exception from building or committing it falls to the generic
            // error message. A recreated activity keeps the fragment it restored.
            FragmentManager fragmentManager = getFragmentManager();
            // The fragment is built on every creation, even when it will not be added, because the
            // constructor call sits outside the savedInstanceState check.
            OrderDetailsFragment orderDetailsFragment = new OrderDetailsFragment(order);
            if (fragmentManager != null && savedInstanceState == null) {
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.orderdContainer, orderDetailsFragment, "OrderDetailsFragment");
                fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            ViewUtils.showToast(getResources().getString(R.string.error_String), OrderDetailActivity.this);
        }

        toolbar.setNavigationOnClickListener(v -> {
            try {
                finish();
            } catch (Exception e) {
                Toast.makeText(OrderDetailActivity.this, "Unexpected Error Has Occured", Toast.LENGTH_SHORT).show();
            }
        });


    }


}
