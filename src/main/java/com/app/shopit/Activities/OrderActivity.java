/*
 * Order list screen built like the cart screen: a custom toolbar titled "My Orders" with back and
 * cart icons, and OrderListFragment placed in the container view. The cart icon starts
 * CartActivity on top of this screen, so going back from the cart returns here.
 */
package com.app.shopit.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.Shopit.R;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.fragments.OrderListFragment;

public class OrderActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        toolbar = findViewById(R.id.detailstoolbar);
        TextView title=findViewById(R.id.toolbar_center_title);
        title.setText("My Orders");
        ImageView back_button = findViewById(R.id.menuIcon);
        back_button.setOnClickListener(view -> {
            onBackPressed();
        });

        ImageView cart_button = findViewById(R.id.cartButtonIV);
        cart_button.setOnClickListener(view -> {
            Intent intent = new Intent(OrderActivity.this, CartActivity.class);
            startActivity(intent);
        });

        try {
            // The savedInstanceState check keeps a recreated activity on its restored fragment
            // instead of adding a second copy. Any exception from the add shows the generic error
            // toast.
            if (savedInstanceState == null) ViewUtils.addFragment(getFragmentManager(), R.id.container, new OrderListFragment(), false, "OrderListFragment");
        }catch (Exception e){
            ViewUtils.showToast(getResources().getString(R.string.error_String),OrderActivity.this);
        }

        // This closes the screen with finish, while the menu icon above goes through
        // onBackPressed.
        toolbar.setNavigationOnClickListener(v -> {
            try {
                finish();
            } catch (Exception e) {
                Toast.makeText(OrderActivity.this, "Unexpected Error Has Occured", Toast.LENGTH_SHORT).show();
            }
        });

    }


}
