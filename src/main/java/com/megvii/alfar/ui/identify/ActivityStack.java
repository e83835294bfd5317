/*
 * Keeps a process-wide static list of activities so one screen can close a whole flow at once.
 * Screens register when created and unregister when destroyed, and finishAll finishes every
 * registered one and empties the list.
 */
package com.megvii.alfar.ui.identify;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    private static List<Activity> activities = new ArrayList<>();

    public static void pushActivity(Activity activity){
        activities.add(activity);
    }

    public static void removeActivity(Activity activity){
        try {
            activities.remove(activity);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void finishAll(){
        try {
            if (activities!=null && activities.size()>0){
                // Each activity is only asked to finish here; the list is cleared right after, so
                // a later removeActivity from its onDestroy finds nothing to remove.
                for (Activity activity : activities){
                    activity.finish();
                }
                activities.clear();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}
