/*
 * Checks the contact link from the login screen and from the drawer's last option, using
 * Robolectric shadows to install packages and to read the intent each click starts. The login test
 * clicks three times on one activity and installs a package between clicks, so each click sees
 * every package installed so far. The drawer test signs a user in first so that the link can carry
 * the user's name.
 */
package com.app.shopit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;

import com.app.Shopit.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import nl.psdcompany.duonavigationdrawer.views.DuoDrawerLayout;
import nl.psdcompany.duonavigationdrawer.views.DuoMenuView;

/** Job 3: contact on WhatsApp from the login screen and from the drawer. */
public class ContactTest extends ShopTestSupport {

    /**
     * Registers a bare PackageInfo with the shadow package manager, so lookups of that package
     * name through this activity's package manager succeed from then on.
     */
    private static void install(Activity activity, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void loginLinkOpensTheInstalledApp() throws Exception {
        Activity activity = launcher();
        activity.findViewById(R.id.contactus).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertNull(link.getPackage());
        assertTrue(link.getDataString().startsWith("https://api.whatsapp.com/send"));

        install(activity, "com.whatsapp");
        activity.findViewById(R.id.contactus).performClick();
        assertEquals("com.whatsapp", shadowOf(activity).getNextStartedActivity().getPackage());

        // With both packages installed, no intent starts at once; a dialog shows instead, and its
        // whatsappb button starts the w4b package.
        install(activity, "com.whatsapp.w4b");
        activity.findViewById(R.id.contactus).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowDialog.getLatestDialog().findViewById(R.id.whatsappb).performClick();
        assertEquals("com.whatsapp.w4b", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void drawerLastItemSendsTheUserName() throws Exception {
        signedIn("Sara", "03001234567");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DuoMenuView menu = (DuoMenuView) ((DuoDrawerLayout) home.findViewById(R.id.drawer)).getMenuView();
        ((ViewGroup) menu.getChildAt(1)).getChildAt(4).performClick();
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().contains("Sara"));
    }
}
