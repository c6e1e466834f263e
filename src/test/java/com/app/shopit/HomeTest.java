/*
 * Drives the two home screens, HomeActivity and MainActivity, with a user signed in through the
 * shared support class. Content that the screens load from the backend is awaited with waitFor
 * before any assertion, since the answers are delivered on the main looper. Navigation is checked
 * by reading the class of the next activity started. The slider test snapshots live threads before
 * launch so that only threads the screen creates are counted. The badge test fills the stored cart
 * before the activity is built, so the screen's first layout already sees ten items.
 */
package com.app.shopit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.Shopit.R;
import com.app.shopit.Activities.AboutActivity;
import com.app.shopit.Activities.CartActivity;
import com.app.shopit.Activities.ProfileActivity;
import com.app.shopit.Activities.SearchActivity;
import com.app.shopit.Model.ProductsModel.Products;
import com.app.shopit.session.CartStorage;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;
import nl.psdcompany.duonavigationdrawer.views.DuoOptionView;

/** Job 4: the two home screens. */
public class HomeTest extends ShopTestSupport {

    @Test
    public void homeShowsUserCategoriesBannersAndMenu() throws Exception {
        signedIn("Sara", "03001234567");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView categories = home.findViewById(R.id.categoryList);
        ViewPager banners = home.findViewById(R.id.view_pager);
        // Both lists fill from backend answers delivered on the main looper; without this wait,
        // the assertions below would run on empty or missing adapters.
        waitFor(() -> categories.getAdapter().getItemCount() == 2 && banners.getAdapter() != null);

        assertEquals("Welcome, Sara", ((TextView) home.findViewById(R.id.toolbar_center_title)).getText().toString());
        assertEquals("Sara", ((TextView) home.findViewById(R.id.title)).getText().toString());
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals("0", ((TextView) home.findViewById(R.id.textNotify)).getText().toString());

        DuoMenuView menu = (DuoMenuView) ((DuoDrawerLayout) home.findViewById(R.id.drawer)).getMenuView();
        // The option rows are the children of the menu's second child, in drawer order with Home
        // first.
        ViewGroup options = (ViewGroup) menu.getChildAt(1);
        assertEquals(5, options.getChildCount());
        // White option titles on the menu's own colour; the selected one (Home) at full strength.
        assertNotEquals(Color.WHITE, ((ColorDrawable) menu.getBackground()).getColor());
        assertEquals(1f, ((DuoOptionView) options.getChildAt(0)).titleView.getAlpha(), 0f);
        assertEquals(0.5f, ((DuoOptionView) options.getChildAt(1)).titleView.getAlpha(), 0f);
        // The second option, dimmed to 0.5 and so not selected, opens ProfileActivity.
        options.getChildAt(1).performClick();
        assertEquals(ProfileActivity.class.getName(), started(home));
        home.findViewById(R.id.searchview).performClick();
        assertEquals(SearchActivity.class.getName(), started(home));
        home.findViewById(R.id.cartRelativeLayout).performClick();
        assertEquals(CartActivity.class.getName(), started(home));
    }

    @Test
    public void bannerSliderStopsWithTheScreen() throws Exception {
        signedIn("Sara", "03001234567");
        // Live threads are snapshotted before launch, so the filter below counts only threads the
        // screen starts.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        ViewPager banners = controller.get().findViewById(R.id.view_pager);
        waitFor(() -> banners.getAdapter() != null);
        List<Thread> sliders = Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> thread.getName().startsWith("Timer-") && !before.contains(thread)).collect(Collectors.toList());
        assertEquals(1, sliders.size());
        // Taking the lifecycle down to destroy must end that timer thread; waitFor gives it up to
        // ten seconds to die before the final check.
        controller.pause().stop().destroy();
        waitFor(() -> !sliders.get(0).isAlive());
        assertFalse(sliders.get(0).isAlive());
    }

    @Test
    public void mainActivityMenuSheetOpensScreens() throws Exception {
        signedIn("Sara", "03001234567");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Welcome, Sara", ((TextView) main.findViewById(R.id.toolbar_center_title)).getText().toString());
        main.findViewById(R.id.menuIcon).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof BottomSheetDialog && sheet.isShowing());
        sheet.findViewById(R.id.aboutus).performClick();
        assertEquals(AboutActivity.class.getName(), started(main));
    }

    @Test
    public void cartBadgeIsCappedAtNine() throws Exception {
        signedIn("Sara", "03001234567");
        for (int i = 0; i < 10; i++) {
            // Ten items are one more than a single digit can show, so the badge must switch to the
            // capped text rather than show 10.
            CartStorage.addItem(RuntimeEnvironment.getApplication(), new Products());
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("9+", ((TextView) home.findViewById(R.id.textNotify)).getText().toString());
    }
}
