/*
 * Walks the start path: WelcomeActivity waits about a second and then opens SplashActivity on a
 * first run, or MainActivity once the guide has been shown. SplashActivity holds a ConvenientGuide
 * whose last page starts MainActivity on a tap and finishes the splash. nextAfterOneSecond pins
 * the welcome delay between 900 and 1000 ms, and tap sends a plain down-up touch. The home root
 * view that the welcome screen warms up is destroyed after each test.
 */
package com.megvii.alfar.ui.splash;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.megvii.alfar.R;
import com.megvii.alfar.ui.main.MainActivity;
import com.megvii.alfar.ui.rn.ReactNativeHomeManager;
import com.megvii.alfar.util.AlfarPreferences;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    /** The welcome screen warms up the home page's root view, which the process would drop on exit. */
    @After
    public void dropWarmedUpHome() {
        ReactNativeHomeManager.destroy();
    }

    @Test
    public void firstRunShowsWelcomeThenTheGuideWhoseLastPageOpensMain() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen shows its splash image before moving on.
        assertNotNull(welcome.findViewById(R.id.image_splash));
        Intent next = nextAfterOneSecond(welcome);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        // Robolectric records the runtime permission request as a started intent with this action,
        // so it is popped first.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(splash).getNextStartedActivity().getAction());
        ConvenientGuide guide = splash.findViewById(R.id.convenient_guide);
        tap(guide.getViewPager());
        // A tap on the first guide page starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Index 3 is the last guide page.
        guide.setcurrentitem(3);
        tap(guide.getViewPager());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Leaving for the main screen also finishes the splash.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void guideLastPageShowsTheOpenButtonWhileTheCallerListensToo() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ConvenientGuide guide = splash.findViewById(R.id.convenient_guide);
        // A one-slot array lets the anonymous listener write a value the test can read.
        int[] selected = {-1};
        guide.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected[0] = position;
            }
        });
        guide.setcurrentitem(3);
        // The caller's listener still hears page changes while the guide's own handling runs too.
        assertEquals(3, selected[0]);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_open).getVisibility());
        // On the last page the open button replaces the page indicator.
        assertEquals(View.GONE, splash.findViewById(R.id.loPageTurningPoint).getVisibility());
    }

    @Test
    public void laterRunGoesFromWelcomeStraightToMain() {
        // Marks the guide as shown before the welcome screen decides where to go.
        AlfarPreferences.setGuideShown(true);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextAfterOneSecond(welcome).getComponent().getClassName());
    }

    private static Intent nextAfterOneSecond(Activity activity) {
        // Nothing starts at 900 ms, and by 1000 ms the activity has started its next one and is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void tap(View view) {
        // Down and up 50 ms apart at the same point, so the pager takes a tap rather than a swipe.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
