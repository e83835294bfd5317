/*
 * Records every activity of the process as it is created and destroyed, and counts started
 * activities to detect when the app moves between foreground and background. Created activities
 * are pushed as weak references onto activityStack, whose last entry is the top, and destroyed
 * ones are removed. When the started count goes from 0 to 1, the tracker posts an
 * AppForegroundEvent on the default EventBus and registers the HomeKeyMonitor. When the count
 * returns to 0, it posts an AppBackgroundEvent and unregisters the monitor. The tracker relies on
 * being registered with the Application, so these callbacks arrive in lifecycle order.
 */
package com.megvii.common.activitylifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.megvii.common.BaseApplication;
import com.megvii.common.activitylifecycle.monitor.AppBackgroundEvent;
import com.megvii.common.activitylifecycle.monitor.AppForegroundEvent;
import com.megvii.common.activitylifecycle.monitor.HomeKeyMonitor;
import com.megvii.common.log.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity生命周期跟踪
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ActivityLife";

    /**
     * Rises on each onStart and falls on each onStop. Switching from activity A to activity B goes
     * 1, 2 (B started), 1 (A stopped), so no background event fires in between.
     */
    private int startedCount = 0; //可见的activity数量
    /**
     * Set to the most recently started activity and cleared only when that same activity stops.
     */
    private WeakReference<Activity> currentActivity = null;//正在显示的activity

    /**
     * One monitor instance is reused for every foreground period, so register and unregister
     * always receive the same object.
     */
    private HomeKeyMonitor homeKeyMonitor = new HomeKeyMonitor();

    /**
     * Weak references let finished activities be garbage-collected even while still listed. The
     * last element is treated as the top.
     */
    private List<WeakReference<Activity>> activityStack = new ArrayList<WeakReference<Activity>>();

    public Activity getVisibleActivity() {
        // Returns null while no activity is started, even though the stack may still hold
        // activities.
        return startedCount != 0 ? getTopActivity() : null;
    }

    public Activity getTopActivity() {
        if (activityStack.size() > 0) {
            // A top entry whose activity was already collected yields null rather than falling
            // back to an earlier entry.
            WeakReference<Activity> ref = activityStack.get(activityStack.size() - 1);
            if (ref != null) {
                return ref.get();
            }
        }

        return null;
    }

    public List<WeakReference<Activity>> getActivityList() {
        // Returns the live list, not a copy, so callers see and can change the tracker's own
        // state.
        return activityStack;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Logger.info(TAG, "onCreate:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());

        pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.info(TAG, "onStart:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());

        currentActivity = new WeakReference<>(activity);
        startedCount++;
        // Only the first start after a full stop counts as entering the foreground, that is, the
        // step from 0 to 1.
        if (startedCount == 1) {
            // 将要切前台的事件
            AppForegroundEvent event = new AppForegroundEvent();
            EventBus.getDefault().post(event);

            HomeKeyMonitor.register(BaseApplication.getApplication(), homeKeyMonitor);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.info(TAG, "onResume:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.info(TAG, "onPause:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.info(TAG, "onStop:" + activity.getClass().getName() + ",hashCode=" + activity.hashCode());

        // Compared by identity, so a different activity stopping late does not clear the current
        // one.
        if (currentActivity != null && activity == currentActivity.get()) {
            currentActivity = null;
        }
        startedCount--;
        // Reaching exactly 0 marks the background transition and undoes the registration made at
        // 1.
        if (startedCount == 0) {
            // 将要切后台的事件
            AppBackgroundEvent event = new AppBackgroundEvent();
            EventBus.getDefault().post(event);
            HomeKeyMonitor.unregister(BaseApplication.getApplication(), homeKeyMonitor);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
        Logger.info(TAG, "onDestroy:" + activity.getClass().getName() + "hashCode=" + activity.hashCode());
    }


    /**
     * 压栈
     */
    public void pushActivity(Activity activity) {
        // Pushing an activity that is already in the stack is ignored, which keeps one entry per
        // instance.
        for (WeakReference<Activity> ref : activityStack) {
            final Activity ob = ref.get();
            if (ob == activity) {
                return;
            }
        }

        activityStack.add(new WeakReference<Activity>(activity));
    }

    /**
     * 出栈
     */
    public void removeActivity(Activity activity) {
        // index tracks the position alongside the for-each loop so the match can be removed by
        // position. The break right after removal stops the loop over the modified list, which
        // would otherwise throw ConcurrentModificationException.
        int index = 0;
        for (WeakReference<Activity> ref : activityStack) {
            final Activity ob = ref.get();
            if (ob == activity) {
                activityStack.remove(index);
                break;
            }

            index++;
        }
    }

    /**
     * 关闭所有activity
     */
    public void finishAll() {
        Logger.error(TAG, "finish all activity");
        // Activities that were already collected or are already finishing are skipped. The list is
        // cleared here, so later onActivityDestroyed calls find nothing to remove.
        for (WeakReference<Activity> ref : activityStack) {
            final Activity ob = ref.get();
            if (null != ob && !ob.isFinishing()) {
                ob.finish();
            }
        }
        activityStack.clear();
    }

}
