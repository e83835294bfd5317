/*
 * Swaps content for an error page inside root while no network is connected. Called with a
 * connection, it removes the tagged error view and shows content; without one, it hides content
 * and adds the error page once, found on later calls by its tag. The retry button rechecks
 * connectivity and, only when connected, restores the content and posts a NetworkModel event on
 * the default EventBus.
 */
package com.megvii.alfar.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.megvii.alfar.R;
import com.megvii.alfar.data.model.NetworkModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 无网络时在 root 中以错误页代替 content；重试成功后恢复并发出 NetworkModel 事件
 */
public class NetworkErrorView {
    private static final String TAG = "network_error_view";

    public static void showOrHideErrorView(final Context context, final ViewGroup root, final View content) {
        // The tag lookup keeps repeated calls from adding a second error page or a second retry
        // listener.
        View errorView = root.findViewWithTag(TAG);
        if (isConnected(context)) {
            if (errorView != null) {
                root.removeView(errorView);
            }
            content.setVisibility(View.VISIBLE);
            return;
        }
        content.setVisibility(View.GONE);
        if (errorView == null) {
            // Inflated against root for its layout params but attached by addView, so it goes
            // after the existing children.
            errorView = LayoutInflater.from(context).inflate(R.layout.view_network_error, root, false);
            errorView.setTag(TAG);
            root.addView(errorView);
            errorView.findViewById(R.id.bt_retry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection the tap does nothing and the error page stays.
                    if (isConnected(context)) {
                        showOrHideErrorView(context, root, content);
                        EventBus.getDefault().post(new NetworkModel());
                    }
                }
            });
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both count as disconnected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
