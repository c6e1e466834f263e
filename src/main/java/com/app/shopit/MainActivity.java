/*
 * Hosts a home screen that uses a toolbar and a bottom sheet menu instead of a side drawer.
 * onCreate looks up the toolbar views and greets the user by full name from SessionManager. It
 * then wires the menu icon, cart and search buttons, and adds HomeFragment on a fresh start. All
 * of that setup runs in one try block, so the first exception skips the remaining steps and shows
 * an error toast instead. onResume refreshes the cart count badge from CartStorage.
 */
package com.app.shopit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.Shopit.R;
import com.app.shopit.Activities.AboutActivity;
import com.app.shopit.Activities.CartActivity;
import com.app.shopit.Activities.OrderActivity;
import com.app.shopit.Activities.ProfileActivity;
import com.app.shopit.Activities.SearchActivity;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.fragments.HomeFragment;
import com.app.shopit.session.CartStorage;
import com.app.shopit.session.SessionManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    Toolbar toolbar;
    TextView centerTitle;
    RelativeLayout cartLayout;
    ImageView searchView;
    /**
     * These item fields are reassigned each time the menu sheet is built, so they only ever hold
     * the views of the latest sheet.
     */
    LinearLayout  profileItem,ordersItem,cartItem,aboutItem,logoutItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        SessionManager.getInstance(this);

        try {
            toolbar = (Toolbar) findViewById(R.id.detailstoolbar);
            searchView = (ImageView) findViewById(R.id.searchview);
            centerTitle = (TextView) findViewById(R.id.toolbar_center_title);
            // The toolbar must be found before setSupportActionBar makes it the action bar.
            setSupportActionBar(toolbar);
            cartLayout = (RelativeLayout) findViewById(R.id.cartRelativeLayout);
            SessionManager.getInstance(MainActivity.this);
            centerTitle.setText("Welcome, " + SessionManager.getUser().getFull_name());


            ImageView menuIcon = (ImageView)findViewById(R.id.menuIcon);

            // Each tap builds a new BottomSheetDialog from menu_layout; no sheet is kept between
            // taps.
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MainActivity.this);
                    bottomSheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    bottomSheetDialog.setContentView(R.layout.menu_layout);
                   profileItem=(LinearLayout)bottomSheetDialog.findViewById(R.id.profile);
                    ordersItem=(LinearLayout)bottomSheetDialog.findViewById(R.id.orders);
                     cartItem=(LinearLayout)bottomSheetDialog.findViewById(R.id.cart);
                    aboutItem=(LinearLayout)bottomSheetDialog.findViewById(R.id.aboutus);

                    logoutItem=(LinearLayout)bottomSheetDialog.findViewById(R.id.logout);

                    // Profile, orders, cart and about start their activity without dismissing the
                    // sheet; only the logout item dismisses it.
                    profileItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
                            MainActivity.this.startActivity(intent);

                        }
                    });

                    ordersItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(MainActivity.this, OrderActivity.class);
                            MainActivity.this.startActivity(intent);


                        }
                    });

                    cartItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(MainActivity.this, CartActivity.class);
                            MainActivity.this.startActivity(intent);
                        }
                    });

                    aboutItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            Intent intent = new Intent(MainActivity.this, AboutActivity.class);
                            MainActivity.this.startActivity(intent);
                        }
                    });

                    logoutItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            SessionManager.getInstance(MainActivity.this);
                            // Logout ends the session, closes this sheet and finishes this
                            // activity; no other screen is started here.
                            SessionManager.logout();

                            bottomSheetDialog.dismiss();
                            MainActivity.this.finish();
                        }
                    });




                    bottomSheetDialog.show();
                    // The transparent background is set after show() has been called on the sheet.
                    bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                }
            });


            cartLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, CartActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });

            searchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                    MainActivity.this.startActivity(intent);
                }
            });

            // Skipped when savedInstanceState exists, because the fragment manager restores the
            // fragment from saved state.
            if (savedInstanceState == null) ViewUtils.addFragment(getFragmentManager(), R.id.maincontainer, new HomeFragment(), false, "MainFragment");


        } catch (Exception e) {
            // Any exception thrown during setup lands here, for example a NullPointerException
            // when a view is not found. The steps after the failing one are skipped, and only the
            // toast is shown.
            ViewUtils.showToast(getResources().getString(R.string.error_String), MainActivity.this);

        }


    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs even if setup in onCreate failed; the badge view is looked up directly here rather
        // than kept in a field.
        TextView textCartItemCount = (TextView) findViewById(R.id.textNotify);


        // The badge follows the same rule as the drawer screen: up to 9 items show the count, and
        // more show "9" followed by the test_string resource.
        ArrayList productArrayList = CartStorage.loadCart(MainActivity.this);


        // Show the cart item count on the badge.
        textCartItemCount.setText(productArrayList.size() > 9 ? ("9" + getString(R.string.test_string)) : "" + productArrayList.size());


    }

}
