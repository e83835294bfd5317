/*
 * Builds ReactNativePackage's native modules on a ReactApplicationContext around the application
 * and checks that the common module's openTheme starts the theme's loan list from the application
 * context, with the intent extras and static flags it sets.
 */
package com.megvii.alfar.ui.rn.jsinterface;

import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.megvii.alfar.Constant;
import com.megvii.alfar.ui.loan.LoanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the home bundle asks of the native side: pages opened from the application's context.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactNativePackageTest {
    private ReactNativePackage.CommonModule module() {
        // The common module is taken as the first module in the returned list.
        return (ReactNativePackage.CommonModule) new ReactNativePackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication())).get(0);
    }

    @Test
    public void themeOpensItsLoanListInANewTask() {
        module().openTheme("7", "小额急借");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("7", next.getStringExtra("categoryId"));
        // The source is 首页-主题- followed by the theme name.
        assertEquals("首页-主题-小额急借", next.getStringExtra("from"));
        // Android needs FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
        // not an activity.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Static flags in Constant that the call leaves behind for later pages to read.
        assertTrue(Constant.isFromReactNative);
        assertFalse(Constant.needNewTaskFlag);
    }
}
