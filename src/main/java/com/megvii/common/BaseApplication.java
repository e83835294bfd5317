/*
 * Application subclass that keeps a static reference to itself and installs an
 * ActivityLifecycleTracker in onCreate. It answers questions about the activity stack by
 * delegating to that tracker. The static getter returns null until onCreate has run. The
 * top-activity getters handle a missing tracker, while getActivityList and finishAllActivities
 * call it directly. quitApp ends the process after a short delay posted through ThreadUtil.
 */
package com.megvii.common;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.megvii.common.activitylifecycle.ActivityLifecycleTracker;
import com.megvii.common.thread.ThreadUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class BaseApplication extends Application {
    private static BaseApplication mApp;
    private ActivityLifecycleTracker lifecycleTracker = null;

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;

        lifecycleTracker = new ActivityLifecycleTracker();
        // The static getApplication returns this same instance, which is only true because mApp
        // was assigned just above; the order matters.
        getApplication().registerActivityLifecycleCallbacks(lifecycleTracker);
    }

    public static BaseApplication getApplication() {
        return mApp;
    }

    public Activity getTopActivity() {
        return lifecycleTracker == null ? null : lifecycleTracker.getTopActivity();
    }

    public Activity getTopVisibleActivity() {
        return lifecycleTracker == null ? null : lifecycleTracker.getVisibleActivity();
    }

    public FragmentActivity getTopFragmentActivity() {
        if (lifecycleTracker == null) {
            return null;
        } else {
            Activity top = lifecycleTracker.getTopActivity();
            // Returns null when the top activity is not a FragmentActivity, and also when the
            // stack is empty or the reference has been cleared.
            return top instanceof FragmentActivity ? (FragmentActivity) top : null;
        }
    }

    public List<WeakReference<Activity>> getActivityList() {
        return lifecycleTracker.getActivityList();
    }

    public void finishAllActivities() {
        lifecycleTracker.finishAll();
    }

    public void quitApp() {
        // 延迟杀进程
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 500);
    }
}
