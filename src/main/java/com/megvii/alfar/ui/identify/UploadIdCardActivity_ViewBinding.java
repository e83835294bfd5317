/*
 * Connects UploadIdCardActivity's annotated fields to views found under the window's decor view.
 * It routes clicks on the two card images, the two camera labels and the identify button to
 * onViewClicked. Each clickable view is also kept in a field here so that unbind can remove its
 * listener. unbind nulls both the activity's fields and these references, and it may run only
 * once.
 */
package com.megvii.alfar.ui.identify;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.megvii.alfar.R;

public class UploadIdCardActivity_ViewBinding implements Unbinder {
    private UploadIdCardActivity target;

    /**
     * These references are held only so that unbind can clear the click listeners set on them.
     */
    private View ivCardFrontView;
    private View ivCardBackView;
    private View btnGotoIdentifyView;
    private View tvCameraFrontView;
    private View tvCameraBackView;

    @UiThread
    public UploadIdCardActivity_ViewBinding(UploadIdCardActivity target) {
        // Uses the activity's decor view as the root for every lookup, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UploadIdCardActivity_ViewBinding(final UploadIdCardActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, so every bound view must exist in the
        // layout; castView then checks that the view has the expected type.
        view = Utils.findRequiredView(source, R.id.iv_card_front, "field 'ivCardFront' and method 'onViewClicked'");
        target.ivCardFront = Utils.castView(view, R.id.iv_card_front, "field 'ivCardFront'", ImageView.class);
        ivCardFrontView = view;
        // DebouncingOnClickListener collapses rapid repeated clicks before forwarding to
        // onViewClicked, which then dispatches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The credit tip views are bound as fields only, with no listener, because viewInit only
        // sets their visibility and text.
        target.mLlCreditTips = Utils.findRequiredViewAsType(source, R.id.ll_credit_tips, "field 'mLlCreditTips'", LinearLayout.class);
        target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_card_back, "field 'ivCardBack' and method 'onViewClicked'");
        target.ivCardBack = Utils.castView(view, R.id.iv_card_back, "field 'ivCardBack'", ImageView.class);
        ivCardBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_goto_identify, "field 'btnGotoIdentify' and method 'onViewClicked'");
        target.btnGotoIdentify = Utils.castView(view, R.id.btn_goto_identify, "field 'btnGotoIdentify'", TextView.class);
        btnGotoIdentifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_camera_front, "field 'tvCameraFront' and method 'onViewClicked'");
        target.tvCameraFront = Utils.castView(view, R.id.tv_camera_front, "field 'tvCameraFront'", TextView.class);
        tvCameraFrontView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_camera_back, "field 'tvCameraBack' and method 'onViewClicked'");
        target.tvCameraBack = Utils.castView(view, R.id.tv_camera_back, "field 'tvCameraBack'", TextView.class);
        tvCameraBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UploadIdCardActivity target = this.target;
        // Calling unbind twice throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields releases its views; any use of them after unbind would hit
        // null.
        target.ivCardFront = null;
        target.mLlCreditTips = null;
        target.mTvCount = null;
        target.ivCardBack = null;
        target.btnGotoIdentify = null;
        target.tvCameraFront = null;
        target.tvCameraBack = null;

        // Removing the listeners drops the anonymous listeners that hold the activity, so the
        // views no longer reference it after unbind.
        ivCardFrontView.setOnClickListener(null);
        ivCardFrontView = null;
        ivCardBackView.setOnClickListener(null);
        ivCardBackView = null;
        btnGotoIdentifyView.setOnClickListener(null);
        btnGotoIdentifyView = null;
        tvCameraFrontView.setOnClickListener(null);
        tvCameraFrontView = null;
        tvCameraBackView.setOnClickListener(null);
        tvCameraBackView = null;
    }
}
