/*
 * Starts MainActivity, with or without a push type, against a backend replacement and checks what
 * it shows and does. The tests cover the tab pages in fl_container, the home bundle's root view
 * surviving a view rebuild, the help-loan pager, two back presses, the Me tab logged out and in,
 * and the location start-up writes to the request headers. setUp clears the static latitude and
 * longitude and logs out, so no earlier test's state leaks in. start runs the activity through
 * resume and idles the main looper; shownFragment finds the single visible page.
 */
package com.megvii.alfar.ui.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactRootView;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.User;
import com.megvii.alfar.data.common.RetrofitFactory;
import com.megvii.alfar.ui.bangdai.BangdaiFragment;
import com.megvii.alfar.ui.loan.LoanNewFragment;
import com.megvii.alfar.ui.login.LoginActivity;
import com.megvii.alfar.ui.me.MeFragment;
import com.megvii.alfar.ui.rn.ReactNativeFragment;
import com.megvii.alfar.ui.rn.ReactNativeHomeManager;
import com.megvii.alfar.ui.user.UserProfileActivity;
import com.megvii.common.util.PrefsUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.megvii.alfar.AppTestSupport.idle;

/**
 * The main screen: its four tabs, the home bundle's view kept when the page's view is rebuilt, the tab a push
 * asks for, leaving with two back presses, the Me tab's way to log in, and the location that start-up hands to
 * the request headers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        APIConfig.setBaseUrl(server.baseUrl());
        // Static fields shared by all tests; cleared so the location checks start from nothing.
        APIConfig.latitude = "";
        APIConfig.longitude = "";
        AccountManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ActivityController<MainActivity> start(String pushType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // A null push type leaves the extra off the intent.
        if (pushType != null) {
            intent.putExtra(MainActivity.pushTypeExtra, pushType);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Idling lets work that start-up posts run before the test looks.
        idle();
        return controller;
    }

    private static Fragment shownFragment(MainActivity activity) {
        // Returns null when no page is visible and fails if two are.
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments added to fl_container report that container's id.
            if (fragment.getId() == R.id.fl_container && fragment.isVisible()) {
                assertEquals("one page at a time", null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    private static int selectedTab(MainActivity activity) {
        return ((TabLayout) activity.findViewById(R.id.tabLayout)).getSelectedTabPosition();
    }

    @Test
    public void eachTabShowsItsPage() {
        MainActivity activity = start(null).get();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        Class<?>[] pages = {LoanNewFragment.class, BangdaiFragment.class, MeFragment.class, ReactNativeFragment.class};
        // Tab positions paired with pages: tab 1 is the Loan page, 0 the home bundle, and the loop
        // ends on tab 0 so rn_root_layout exists below.
        int[] order = {1, 2, 3, 0};
        for (int i = 0; i < order.length; i++) {
            tabs.getTabAt(order[i]).select();
            idle();
            assertEquals(pages[i], shownFragment(activity).getClass());
        }
        ViewGroup rnRoot = activity.findViewById(R.id.rn_root_layout);
        assertTrue(rnRoot.getChildAt(0) instanceof ReactRootView);
    }

    @Test
    public void homeBundleViewComesBackWhenThePageViewIsRebuilt() {
        // Creates the home root view before the activity, so the page can take it in.
        ReactNativeHomeManager.start();
        MainActivity activity = start(null).get();
        Fragment home = shownFragment(activity);
        // Detach then attach rebuilds the page's view; assertSame checks the very same root view
        // returns, not a new one.
        activity.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        ViewGroup rnRoot = home.getView().findViewById(R.id.rn_root_layout);
        assertSame(ReactNativeHomeManager.getRootView(), rnRoot.getChildAt(0));
    }

    @Test
    public void helpLoansPagesShowAgainWhenTheTabsViewIsRecreated() {
        MainActivity activity = start("TAB_HELPLOAN").get();
        Fragment helpLoans = shownFragment(activity);
        // The detach and attach rebuild the tabs' view, and the pager must fill its pages again.
        activity.getSupportFragmentManager().beginTransaction().detach(helpLoans).commitNow();
        activity.getSupportFragmentManager().beginTransaction().attach(helpLoans).commitNow();
        idle();
        ViewPager pager = helpLoans.getView().findViewById(R.id.viewPager);
        assertEquals("the first page and its neighbour", 2, pager.getChildCount());
    }

    @Test
    public void pushTypePicksTheTab() {
        // No push type opens tab 0.
        assertEquals(0, selectedTab(start(null).get()));
        assertEquals(ReactNativeFragment.class, shownFragment(start("OPEN_APP").get()).getClass());
        MainActivity me = start("").get();
        assertEquals(3, selectedTab(me));
        assertEquals(MeFragment.class, shownFragment(me).getClass());
        assertEquals(BangdaiFragment.class, shownFragment(start("TAB_HELPLOAN").get()).getClass());

        ActivityController<MainActivity> running = start(null);
        // A push reaching the running activity switches it to tab 1 and the Loan page.
        running.newIntent(new Intent().putExtra(MainActivity.pushTypeExtra, "LOAN"));
        idle();
        assertEquals(1, selectedTab(running.get()));
        assertEquals(LoanNewFragment.class, shownFragment(running.get()).getClass());
    }

    @Test
    public void secondBackPressWithinTwoSecondsLeaves() {
        MainActivity activity = start(null).get();
        // Nothing advances the clock between the presses, so the second lands within the two
        // seconds.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void meTabOffersLoginWhenLoggedOut() {
        MainActivity activity = start("").get();
        TextView name = activity.findViewById(R.id.tv_user_name);
        assertEquals(activity.getString(R.string.me_login_hint), name.getText().toString());
        activity.findViewById(R.id.layout_user).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void meTabShowsTheLoggedInUserAndLeadsToTheProfile() {
        User user = new User();
        user.mobileNumber = "13800138000";
        // Token and user are set on the singleton before start, so the Me tab reads them.
        AccountManager.getInstance().setAccessToken("token");
        AccountManager.getInstance().setUser(user);
        MainActivity activity = start("").get();
        TextView name = activity.findViewById(R.id.tv_user_name);
        // The middle four digits of 13800138000 are masked: 138****8000.
        assertEquals("138****8000", name.getText().toString());
        activity.findViewById(R.id.layout_user).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void platformLocationReachesClientInfo() {
        Context context = RuntimeEnvironment.getApplication();
        // Both location permissions, so start-up may read the last known location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(39.9042);
        location.setLongitude(116.4074);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager hands this fix to any last-known-location query for the
        // network provider.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

        start(null);

        // Start-up copies the fix into APIConfig as plain strings.
        assertEquals("39.9042", APIConfig.latitude);
        assertEquals("116.4074", APIConfig.longitude);
        // The client info built for requests carries the latitude.
        assertTrue(RetrofitFactory.buildClientInfo().contains("39.9042"));
        // The longitude is also stored under location_lon in the file_params_data preferences.
        assertEquals("116.4074", PrefsUtil.getString(context, "file_params_data", "location_lon", ""));
    }

    @Test
    public void noKnownLocationLeavesHeadersWithout() {
        // Permission granted but no last known location set, so nothing gets written.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start(null);
        assertEquals("", APIConfig.latitude);
        assertEquals("", PrefsUtil.getString(RuntimeEnvironment.getApplication(), "file_params_data", "location_lat", ""));
    }
}
