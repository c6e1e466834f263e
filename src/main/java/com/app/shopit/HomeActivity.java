/*
 * Hosts the signed-in home screen with a side drawer. onCreate inflates the layout and builds a
 * HeaderHolder, which looks up the drawer, toolbar and header views and fills in the user's name.
 * It then wires the cart and search buttons, loads the menu titles into a SideMenuAdapter,
 * attaches the drawer toggle and shows HomeFragment. Drawer taps arrive at onOptionClicked, which
 * either swaps HomeFragment back in, starts another activity, or opens a chat link carrying a help
 * message. onResume refreshes the cart badge from CartStorage each time the screen comes back to
 * the foreground. menuTitles is shared by the adapter, the title updates and the position index of
 * every tap.
 */
package com.app.shopit;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.app.Shopit.R;
import com.app.shopit.Activities.CartActivity;
import com.app.shopit.Activities.OrderActivity;
import com.app.shopit.Activities.ProfileActivity;
import com.app.shopit.Activities.SearchActivity;
import com.app.shopit.Utils.ViewUtils;
import com.app.shopit.adapters.SideMenuAdapter;
import com.app.shopit.fragments.HomeFragment;
import com.app.shopit.session.CartStorage;
import com.app.shopit.session.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.widgets.DuoDrawerToggle;

/**
 * The activity is its own drawer menu listener. centerTitle, cartLayout and searchView are
 * assigned inside the HeaderHolder constructor, not here, so they stay null until onCreate has
 * built the header.
 */
public class HomeActivity extends AppCompatActivity implements DuoMenuView.OnMenuClickListener {
    TextView centerTitle;
    RelativeLayout cartLayout;
    ImageView searchView;
    private SideMenuAdapter menuAdapter;
    private HeaderHolder header;
    private ArrayList<String> menuTitles = new ArrayList<>();

    /**
     * Asks PackageManager for the package's info: a NameNotFoundException yields false and a
     * successful lookup yields true. The GET_ACTIVITIES flag only widens what is fetched and does
     * not change the result.
     */
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Handles a menu tap. position indexes menuTitles, so it must be below the list size or get()
     * throws. Every branch then reaches header.drawer.close().
     */
    @Override
    public final void onOptionClicked(int position) {
        // Position 0 and the default branch behave the same: both reset the title and selection
        // and add a fresh HomeFragment tagged "MainFragment". Positions 1 to 3 only start another
        // activity, leaving this one beneath it.
        switch (position) {
            case 0:
                setTitle(menuTitles.get(position));
                menuAdapter.setSelectedPosition(position);
                ViewUtils.addFragment(getFragmentManager(), R.id.maincontainer, new HomeFragment(), false, "MainFragment");
                break;
            case 1:
                setTitle(menuTitles.get(position));
                menuAdapter.setSelectedPosition(position);
                Intent intent = new Intent(HomeActivity.this, ProfileActivity.class);
                startActivity(intent);

                break;

            case 2:
                setTitle(menuTitles.get(position));
                menuAdapter.setSelectedPosition(position);
                Intent intent1 = new Intent(HomeActivity.this, OrderActivity.class);
                startActivity(intent1);

                break;
            case 3:
                setTitle(menuTitles.get(position));
                menuAdapter.setSelectedPosition(position);
                Intent intent2 = new Intent(HomeActivity.this, CartActivity.class);
                startActivity(intent2);
                break;



            case 4:
                setTitle(menuTitles.get(position));
                menuAdapter.setSelectedPosition(position);
                // getInstance is called with this activity before the static getUser call, the
                // same pairing this class uses each time it reads the session.
                SessionManager.getInstance(HomeActivity.this);
                // The full name goes through Uri.encode so spaces and reserved characters stay
                // inside the text query value; for example "Ann Lee" becomes "Ann%20Lee".
                final Uri uri = Uri.parse("https://api.whatsapp.com/send?phone=+15550000000&text=Hello i am Shop it app user My User name is " + Uri.encode(SessionManager.getUser().getFull_name()) + " need  your help ");
                boolean appInstalledWhatsApp = isPackageInstalled("com.whatsapp");
                boolean appInstalledWhatsBusiness = isPackageInstalled("com.whatsapp.w4b");
                // When both packages are installed, a dialog lets the user choose. Each icon
                // dismisses the dialog and sends the same uri with setPackage, so only the chosen
                // app receives the intent.
                if (appInstalledWhatsApp && appInstalledWhatsBusiness) {


                    final Dialog dialog = new Dialog(HomeActivity.this, R.style.Theme_Dialog);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.contact_us_views);//layout for dialog
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    final ImageView whatsappIcon = (ImageView) dialog.findViewById(R.id.whatsapp);
                    final ImageView whatsappBusinessIcon = (ImageView) dialog.findViewById(R.id.whatsappb);
                    whatsappBusinessIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setPackage("com.whatsapp.w4b");
                            startActivity(intent);
                        }
                    });

                    whatsappIcon.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.setPackage("com.whatsapp");
                            startActivity(intent);

                        }
                    });

                    dialog.show();


                } else {
                    // Reached only when at most one package is installed, so at most one of these
                    // two branches starts an app. When neither is installed, the intent has no
                    // package and the system picks any handler for the https link, such as a
                    // browser.
                    if (appInstalledWhatsApp) {
                        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW, uri);
                        whatsappIntent.setPackage("com.whatsapp");
                        startActivity(whatsappIntent);
                    }
                    if (appInstalledWhatsBusiness) {
                        Intent intentBusiness = new Intent(Intent.ACTION_VIEW, uri);
                        intentBusiness.setPackage("com.whatsapp.w4b");

                        startActivity(intentBusiness);
                    }

                    if (!appInstalledWhatsApp && !appInstalledWhatsBusiness) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(browserIntent);

                    }
                }


                break;
            default:
                setTitle(menuTitles.get(position));
                menuAdapter.setSelectedPosition(position);
                ViewUtils.addFragment(getFragmentManager(), R.id.maincontainer, new HomeFragment(), false, "MainFragment");
                break;
        }


        // Runs after every branch, including the chat case, where a choice dialog may still be
        // open.
        header.drawer.close();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Titles are loaded before the adapter is built and before onOptionClicked(int) can run, since both
        // index into this list.
        menuTitles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menuOptions)));
        // HeaderHolder must be built before the listeners below, because its constructor is what
        // assigns cartLayout and searchView; calling setOnClickListener before it would hit null
        // fields.
        header = new HeaderHolder();
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, CartActivity.class);
                HomeActivity.this.startActivity(intent);
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, SearchActivity.class);
                HomeActivity.this.startActivity(intent);
            }
        });
        setSupportActionBar(header.toolbar);

        // The adapter gets the same list instance that onOptionClicked reads, so titles and
        // positions stay aligned.
        menuAdapter = new SideMenuAdapter(menuTitles);
        header.menuView.setOnMenuClickListener(this);
        header.menuView.setAdapter(menuAdapter);
        // The toggle is registered as the drawer listener, and syncState matches its toolbar icon
        // to the drawer's current open or closed state.
        DuoDrawerToggle toggle = new DuoDrawerToggle(this, header.drawer, header.toolbar);
        header.drawer.setDrawerListener(toggle);
        toggle.syncState();

        // The initial state matches a tap on position 0, except that the drawer call at the end of
        // onOptionClicked(int) is not made.
        if (savedInstanceState == null) ViewUtils.addFragment(getFragmentManager(), R.id.maincontainer, new HomeFragment(), false, "MainFragment");
        // Selection and title are set on every create, recreation included, while the fragment is
        // added only on a fresh start because the fragment manager restores it from saved state.
        menuAdapter.setSelectedPosition(0);
        setTitle(menuTitles.get(0));

        // Logout calls SessionManager.logout() and then finishes this activity; no other screen is
        // started here.
        header.logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionManager.getInstance(HomeActivity.this);
                SessionManager.logout();

                HomeActivity.this.finish();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The badge is recomputed on each resume, so cart changes made on other screens show when
        // the user returns.
        TextView textCartItemCount = (TextView) findViewById(R.id.textNotify);
        ArrayList productArrayList = CartStorage.loadCart(HomeActivity.this);

        // Counts up to 9 show as the number itself, and larger counts show "9" followed by the
        // test_string resource. For example, 3 items show "3", while 12 items show "9" plus that
        // resource text.
        textCartItemCount.setText(productArrayList.size() > 9 ? ("9" + getString(R.string.test_string)) : "" + productArrayList.size());
    }
    /**
     * An inner class, so its constructor can call the activity's findViewById. It must be created
     * after setContentView, or the lookups find nothing. Besides its own fields, it assigns three
     * fields of the outer activity and sets both name labels.
     */
    final class HeaderHolder {
        DuoDrawerLayout drawer;
        DuoMenuView menuView;
        Toolbar toolbar;
        TextView title;
        Button logout;

        HeaderHolder() {
            drawer = (DuoDrawerLayout) findViewById(R.id.drawer);
            // menuView is taken from the drawer rather than looked up by id, so drawer must be
            // found first.
            menuView = (DuoMenuView) drawer.getMenuView();
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            centerTitle = (TextView) findViewById(R.id.toolbar_center_title);
            title = (TextView) findViewById(R.id.title);
            logout = (Button) findViewById(R.id.logout);
            searchView = (ImageView) findViewById(R.id.searchview);
            cartLayout = (RelativeLayout) findViewById(R.id.cartRelativeLayout);
            // getInstance comes before each static getUser call; the name is read twice, once for
            // the centered greeting and once for the header title.
            SessionManager.getInstance(HomeActivity.this);
            centerTitle.setText("Welcome, " + SessionManager.getUser().getFull_name());
            SessionManager.getInstance(HomeActivity.this);
            title.setText("" + SessionManager.getUser().getFull_name());

        }
    }
}
