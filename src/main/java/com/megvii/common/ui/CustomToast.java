/*
 * Builds a toast with a custom inflated layout centred on screen. Instances are created only
 * through the makeText factories and displayed with show().
 */
package com.megvii.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.megvii.common.AppResource;

public class CustomToast {

    /**
     * Millisecond values; the constructor hands Toast.setDuration the matching LENGTH_ constant.
     */
    public static final int DURATION_SHORT = 2000;
    public static final int DURATION_LONG = 3000;

    private Toast toast;

    private CustomToast(Context context, CharSequence text, int duration) {

        View layout = LayoutInflater.from(context).inflate(AppResource.Layout.layout_toast, null);

        TextView tvContent = (TextView) layout.findViewById(AppResource.Id.textView1);

        tvContent.setText(text);

        toast = new Toast(context);

        toast.setGravity(Gravity.CENTER, 0, 0);

        toast.setDuration(duration >= DURATION_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

        toast.setView(layout);

    }

    public static CustomToast makeText(Context context, CharSequence text) {
        // The text-only and resource variants always use DURATION_LONG.
        return new CustomToast(context, text, DURATION_LONG);
    }

    public static CustomToast makeText(Context context, int resId) {
        // The string resource is resolved first, so an unknown id throws from getString before any
        // view is built.
        String text = context.getResources().getString(resId);
        return new CustomToast(context, text, DURATION_LONG);
    }

    public static CustomToast makeText(Context context, CharSequence text, int duration) {
        // Maps the platform constants to the millisecond values, e.g. Toast.LENGTH_SHORT becomes
        // 2000; any other number passes through unchanged.
        if (duration == Toast.LENGTH_SHORT) {
            duration = DURATION_SHORT;
        } else if (duration == Toast.LENGTH_LONG) {
            duration = DURATION_LONG;
        }
        return new CustomToast(context, text, duration);
    }

    public void show() {
        if (toast != null) {
            if (toast instanceof Toast) {
                // Display goes through VdsAgent.showToast rather than a direct show call.
                VdsAgent.showToast(toast);
            } else {
                toast.show();
            }
        }
    }

}
