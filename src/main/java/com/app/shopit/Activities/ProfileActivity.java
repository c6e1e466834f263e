/*
 * Shows the profile screen: a toolbar titled Profile with a back icon and a cart button that opens
 * CartActivity, and a container that hosts UpdateProfileFragment. The fragment is added only on
 * first creation.
 */
package com.app.shopit.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.Shopit.R;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.fragments.UpdateProfileFragment;

public class ProfileActivity extends AppCompatActivity {
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        toolbar = findViewById(R.id.detailstoolbar);
        TextView titleView = findViewById(R.id.toolbar_center_title);
        titleView.setText("Profile");


        ImageView menuIcon = findViewById(R.id.menuIcon);
        ImageView cartButton = findViewById(R.id.cartButtonIV);
        // The menu icon acts as back, while the toolbar navigation icon finishes the activity
        // directly.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        cartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ProfileActivity.this, CartActivity.class);
                startActivity(i);

            }
        });
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    finish();
                } catch (Exception e) {
                    Toast.makeText(ProfileActivity.this, "Unexpected Error Has Occured", Toast.LENGTH_SHORT).show();
                }
            }
        });
        try {
            // The fragment is added only when there is no saved state, because after a recreation
            // the framework restores the fragment it already holds. Adding it again would stack a
            // second copy.
            if (savedInstanceState == null) ViewUtils.addFragment(getFragmentManager(), R.id.container, new UpdateProfileFragment(), false, "ProfileFragment");
        } catch (Exception e) {
            ViewUtils.showToast(getResources().getString(R.string.error_String), this);
        }
    }
}
