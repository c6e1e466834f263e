/*
 * Admin menu screen with three buttons. Two of them put a fragment for adding subcategories or
 * products into the container view through ViewUtils. The third starts OrderActivity. If adding a
 * fragment throws, the error is caught and a generic error toast is shown, so the screen does not
 * crash.
 */
package com.app.shopit.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.app.Shopit.R;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.fragments.AddProductFragment;
import com.app.shopit.fragments.AddSubCategoryFragment;

public class AdminActivity extends AppCompatActivity {

    Button addSubCategoryButton,addProductsButton,ordersButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        addSubCategoryButton=findViewById(R.id.addsubCategory);
        addProductsButton=findViewById(R.id.addProducts);
        ordersButton=findViewById(R.id.orders);

        addSubCategoryButton.setOnClickListener(view -> {
            try {
                ViewUtils.addFragment(getFragmentManager(), R.id.container, new AddSubCategoryFragment(), true, "AddSubCategoryFragment");
            }catch (Exception e){
                ViewUtils.showToast(getResources().getString(R.string.error_String),AdminActivity.this);
            }
        });

        addProductsButton.setOnClickListener(view -> {
            try {
                // The tag here is "AddProductsFragment", which differs from the class name, so any
                // lookup by tag must use this exact string.
                ViewUtils.addFragment(getFragmentManager(), R.id.container, new AddProductFragment(), true, "AddProductsFragment");
            }catch (Exception e){
                ViewUtils.showToast(getResources().getString(R.string.error_String),AdminActivity.this);
            }
        });

        ordersButton.setOnClickListener(view -> {
            // Orders open in a separate activity rather than in a fragment inside this screen's
            // container.
            Intent intent = new Intent(AdminActivity.this, OrderActivity.class);
            startActivity(intent);
        });
    }
}
