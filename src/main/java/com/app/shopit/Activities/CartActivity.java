/*
 * Cart screen that sets a centered "Cart" title in a custom toolbar, wires back navigation and
 * hosts CartFragment in the container view. Both the menu icon and the toolbar's navigation icon
 * leave the screen, the first through onBackPressed and the second through finish.
 */
package com.app.shopit.Activities;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.Shopit.R;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.fragments.CartFragment;

public class CartActivity extends AppCompatActivity {

    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        toolbar = findViewById(R.id.detailstoolbar);
        TextView title=findViewById(R.id.toolbar_center_title);
        title.setText("Cart");
        ImageView back_button = findViewById(R.id.menuIcon);
        back_button.setOnClickListener(view -> {
            onBackPressed();
        });

        try {
            // The fragment is added only on first creation. After a configuration change the
            // fragment manager restores the existing fragment, so adding it again would stack a
            // duplicate.
            if (savedInstanceState == null) ViewUtils.addFragment(getFragmentManager(), R.id.container, new CartFragment(), false, "CartFragment");
        }catch (Exception e){
            ViewUtils.showToast(getResources().getString(R.string.error_String),CartActivity.this);
        }

        toolbar.setNavigationOnClickListener(v -> {
            try {
                finish();
            } catch (Exception e) {
                Toast.makeText(CartActivity.this, "Unexpected Error Has Occured", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
