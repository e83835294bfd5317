/*
 * Builds a DialogFragment whose content view is inflated eagerly in create, before the fragment is
 * attached, so callers can chain the setters for title, message, buttons and extra content and
 * show the dialog afterwards. onCreateView returns that prebuilt rootView; after a state restore
 * rootView is null, and the layout is inflated again from the id saved in onSaveInstanceState.
 * Each button click runs its listener and then dismisses the dialog when autoDismiss is set, and
 * the two message views are kept mutually exclusive.
 */
package com.megvii.alfar.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.common.log.Logger;

/**
 * Title: 通用 dialog ,支持 1 个或 2 个按钮，按钮内容和点击事件自定义<br>
 * Description: 支持 插入 自定义layout <br>
 */
public class CustomizedDialog extends DialogFragment {

    /**
     * Passed to onClick so one listener can serve both buttons and tell them apart.
     */
    public enum DialogBtn {
        LEFT, RIGHT
    }

    public interface OnButtonClickListener {
        void onClick(Dialog dialog, DialogBtn btn);
    }

    /**
     * 固定的仅取消对话框的 listener
     */
    public static final OnButtonClickListener DISMISS_LISTENER = new OnButtonClickListener() {

        @Override
        public void onClick(Dialog dialog, DialogBtn btn) {
            // Any exception from dismiss is logged rather than passed into the click handler.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger.log(e);
            }
        }
    };

    private View rootView;
    /**
     * Kept so that onSaveInstanceState can record which layout to inflate again.
     */
    private int layoutRes;
    /**
     * Read at click time, so changing it after init still affects the next click.
     */
    private boolean autoDismiss = true;
    private boolean canceledOnTouchOutside = true;
    private TextView titleView;
    private TextView msgTextView;
    private TextView msgTextWithoutTitleView;
    private Button rightButton;
    private Button leftButton;
    private OnButtonClickListener rightListener;
    private OnButtonClickListener leftListener;

    /**
     * Static and therefore shared: every init overwrites the width and text size for all live
     * dialogs, and setMessage measures against them.
     */
    static int contentWidth;
    static Paint textPaint = new Paint();

    /**
     * 生成并初始化 CustomizedDialog 实例
     *
     * @param context    context
     * @param layoutRes  main layout res id
     * @return  return newed CustomizedDialog instance
     */
    public static CustomizedDialog create(Context context,
                                          int layoutRes) {
        CustomizedDialog newFragment = new CustomizedDialog();
        // init runs before the fragment is attached, so the views exist as soon as create returns
        // and setters can be called before show.
        newFragment.init(context, layoutRes);
        return newFragment;
    }

    public void init(Context context,
                     int layoutRes) {
        // The paint is sized like the message text, so setMessage can estimate whether a message
        // fits on one line.
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.customized_dialog_content_text_size));
        contentWidth = context.getResources().getDimensionPixelSize(R.dimen.customized_dialog_content_width);
        // Inflated without a parent. The layout must contain dialog_title, dialog_msg_text,
        // dialog_msg_text_without_title, dialog_left_btn and dialog_right_btn, because each is
        // used below without a null check.
        View rootView = LayoutInflater.from(context).inflate(layoutRes, null, false);

        this.titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        this.msgTextView = (TextView) rootView.findViewById(R.id.dialog_msg_text);
        this.msgTextWithoutTitleView = (TextView) rootView.findViewById(R.id.dialog_msg_text_without_title);
        this.leftButton = (Button) rootView.findViewById(R.id.dialog_left_btn);
        this.rightButton = (Button) rootView.findViewById(R.id.dialog_right_btn);
        // autoDismiss 为 false 时点击按钮之后保持 dialog 显示
        this.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener runs first, then the optional dismissal. With a null listener the
                // dialog still closes when autoDismiss is true.
                if (leftListener != null) {
                    leftListener.onClick(getDialog(), DialogBtn.LEFT);
                }
                if (autoDismiss) {
                    dismissAllowingStateLoss();
                }
            }
        });

        this.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (rightListener != null) {
                    rightListener.onClick(getDialog(), DialogBtn.RIGHT);
                }
                if (autoDismiss) {
                    dismissAllowingStateLoss();
                }
            }
        });
        // 默认屏蔽 标题 和 描述
        this.titleView.setVisibility(View.GONE);
        this.msgTextView.setVisibility(View.GONE);
        this.msgTextWithoutTitleView.setVisibility(View.GONE);
        this.layoutRes = layoutRes;
        this.rootView = rootView;
    }

    /**
     * 自动取消
     *
     * @param autoDismiss true 或者 false
     * @return dialog
     */
    public CustomizedDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new SafeDialog(getActivity(), R.style.AppDialog);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // After a restore the instance is rebuilt empty, so rootView is null and the layout is
        // inflated from the saved "layout" id, with dialog_simple_layout when the key is absent.
        // Text and listeners set before the restore are not brought back.
        if (rootView == null) {
            int layoutRes = savedInstanceState.getInt("layout", R.layout.dialog_simple_layout);
            init(inflater.getContext(), layoutRes);
        }

        return rootView;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the layout id is saved; titles, messages and listeners exist only in fields and
        // views.
        outState.putInt("layout", this.layoutRes);
    }

    /**
     * 添加layout
     *
     * @param layoutId
     * @return
     */
    public CustomizedDialog addLayout(int layoutId) {
        LayoutInflater inflater = ((LayoutInflater) this.rootView.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        View resLayout = inflater.inflate(layoutId, null);
        // Requires a LinearLayout with id customized_view_layout. Each call appends, so two calls
        // stack two layouts.
        LinearLayout layout = (LinearLayout) this.rootView.findViewById(R.id.customized_view_layout);
        layout.setVisibility(View.VISIBLE);
        layout.addView(resLayout);
        return this;
    }

    /**
     * 添加子view
     *
     * @param view
     * @return
     */
    public CustomizedDialog addView(View view) {
        LinearLayout layout = (LinearLayout) this.rootView.findViewById(R.id.customized_view_layout);
        layout.setVisibility(View.VISIBLE);
        // The view must not already have a parent, because a ViewGroup refuses to add a child that
        // already has one.
        layout.addView(view);
        return this;
    }

    /**
     * 添加layout时，底部按钮布局不显示
     *
     * @param layoutId
     * @return
     */
    CustomizedDialog addLayoutHideBottom(int layoutId) {
        CustomizedDialog dialog = addLayout(layoutId);
        // Hides dialog_bottom_btn_zone so the added layout appears without either button.
        dialog.rootView.findViewById(R.id.dialog_bottom_btn_zone).setVisibility(View.GONE);
        return dialog;
    }

    /**
     * 设置对话框背景
     *
     * @param background 背景样式
     * @return dialog
     */
    public CustomizedDialog setBackground(Drawable background) {
        // Applies the drawable to dialog_root_view, not to the dialog window.
        View dialogRootView = this.rootView.findViewById(R.id.dialog_root_view);
        dialogRootView.setBackgroundDrawable(background);
        return this;
    }

    /**
     * 设置对话框背景
     *
     * @param resId 背景图标
     * @return dialog
     */
    public CustomizedDialog setBackgroundRes(int resId) {
        Drawable drawable = rootView.getResources().getDrawable(resId);
        setBackground(drawable);
        return this;
    }

    /**
     * 设置标题内容
     *
     * @param text
     * @return dialog
     */
    public CustomizedDialog setTitle(String text) {
        if (this.titleView != null) {
            this.titleView.setText(text);
            // Null or empty text hides the title, which is how the factory's untitled variants
            // work by passing null.
            this.titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置标题内容
     *
     * @param resId 标题 res id
     */
    public void setTitleRes(int resId) {
        String text = rootView.getResources().getString(resId);
        setTitle(text);
    }


    /**
     * 设置提示内容
     *
     * @param message
     * @return dialog
     */
    public CustomizedDialog setMessage(String message) {
        if (msgTextView != null) {
            if (TextUtils.isEmpty(message)) {
                msgTextView.setVisibility(View.GONE);
            } else {
                // The message is truncated first. A message narrower than contentWidth when
                // measured with textPaint is centred, for example 200 px against 600 px; otherwise
                // gravity stays as the layout or an earlier call left it.
                String truncateMessage = truncate(message);
                // 内容不足一行宽度时水平居中
                if (textPaint.measureText(truncateMessage) < contentWidth) {
                    msgTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                msgTextView.setText(truncateMessage);
                msgTextView.setVisibility(View.VISIBLE);
            }
        }
        // The untitled message view is always hidden here, so whichever of setMessage and
        // setMessageWithoutTitle runs last decides which view shows.
        if (msgTextWithoutTitleView != null) {
            msgTextWithoutTitleView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 设置提示内容
     *
     * @param resId
     * @return dialog
     */
    public CustomizedDialog setMessageRes(int resId) {
        String message = rootView.getResources().getString(resId);
        setMessage(message);
        return this;
    }


    /**
     * 设置无标题的提示内容
     *
     * @param resId
     * @return dialog
     */
    public CustomizedDialog setMessageWithoutTitleRes(int resId) {
        String msg = rootView.getResources().getString(resId);
        setMessageWithoutTitle(msg);
        return this;
    }

    /**
     * 设置无标题的提示内容
     *
     * @param message
     * @return dialog
     */
    public CustomizedDialog setMessageWithoutTitle(String message) {
        if (msgTextWithoutTitleView != null) {
            msgTextWithoutTitleView.setText(truncate(message));
            // Visibility is decided from the original message, while the text shown is its
            // truncated form.
            msgTextWithoutTitleView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
        if (msgTextView != null) {
            msgTextView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * set left listener
     *
     * @param leftListener
     * @return dialog
     */
    public CustomizedDialog setLeftListener(OnButtonClickListener leftListener) {
        this.leftListener = leftListener;
        return this;
    }

    /**
     * set rightListener
     *
     * @param rightListener
     * @return dialog
     */
    public CustomizedDialog setRightListener(OnButtonClickListener rightListener) {
        this.rightListener = rightListener;
        return this;
    }

    // 超过 512 个字符时截断
    public String truncate(String text) {
        // Null and strings of up to 512 characters come back unchanged and longer ones are cut to
        // 512. The check counts characters, not rendered width.
        if (text != null && text.length() > 512) {
            return text.substring(0, 512);
        } else {
            return text;
        }
    }

    /**
     * 设置左侧按钮内容
     *
     * @param text
     * @return dialog
     */
    public CustomizedDialog setLeftText(String text) {
        if (leftButton != null) {
            leftButton.setText(text);
        }
        return this;
    }

    public void setLeftTextRes(int resId) {
        String text = rootView.getResources().getString(resId);
        setLeftText(text);
    }

    /**
     * 设置右侧按钮 button 内容
     *
     * @param text
     * @return dialog
     */
    public CustomizedDialog setRightText(String text) {
        if (rightButton != null) {
            rightButton.setText(text);
        }
        return this;
    }

    public void setRightTextRes(int resId) {
        String text = rootView.getResources().getString(resId);
        setRightText(text);
    }

    /**
     * 左侧 button
     *
     * @param text          text
     * @param onClickCallBack onClickCallBack
     * @return dialog
     */
    public CustomizedDialog setLeftButton(String text,
                                          OnButtonClickListener onClickCallBack) {
        setLeftText(text);
        setLeftListener(onClickCallBack);
        return this;
    }

    public void setLeftButtonRes(int resText,
                                 OnButtonClickListener onClickCallBack) {
        setLeftTextRes(resText);
        setLeftListener(onClickCallBack);
    }

    /**
     * 右側 button
     *
     * @param text          text
     * @param onClickCallBack onClickCallBack
     * @return dialog
     */
    public CustomizedDialog setRightButton(String text,
                                           OnButtonClickListener onClickCallBack) {
        setRightText(text);
        setRightListener(onClickCallBack);
        return this;
    }

    public void setRightButtonRes(int resText,
                                  OnButtonClickListener onClickCallBack) {
        setRightTextRes(resText);
        setRightListener(onClickCallBack);
    }

    /**
     * 左侧按钮字体颜色
     *
     * @param textColor
     * @return dialog
     */
    public CustomizedDialog setLeftTextColor(int textColor) {
        // Unlike setLeftText, this and the other colour and enable setters have no null check, so
        // they need the buttons found by init.
        leftButton.setTextColor(textColor);
        return this;
    }

    /**
     * 左侧按钮字体颜色样式
     *
     * @param colorStateList
     * @return dialog
     */
    public CustomizedDialog setLeftTextColorList(ColorStateList colorStateList) {
        leftButton.setTextColor(colorStateList);
        return this;
    }

    /**
     * 右侧按钮字体颜色
     *
     * @param textColor
     * @return dialog
     */
    public CustomizedDialog setRightTextColor(int textColor) {
        rightButton.setTextColor(textColor);
        return this;
    }

    /**
     * 右侧按钮字体颜色样式
     *
     * @param colorStateList
     * @return dialog
     */
    public CustomizedDialog setRightTextColorList(ColorStateList colorStateList) {
        rightButton.setTextColor(colorStateList);
        return this;
    }

    /**
     * 唯一的右边按钮
     *
     * @param text
     * @param onClickCallBack
     * @return dialog
     */
    public CustomizedDialog setSingleRightButton(String text,
                                                 OnButtonClickListener onClickCallBack) {
        rightButton.setText(text);
        // Forces opaque black text and the alert background, and hides dialog_vert_divider and the
        // left button. A left listener set earlier stays in place but can no longer be clicked.
        rightButton.setTextColor(0xff000000);
        rightButton.setBackgroundResource(R.drawable.dialog_alert_btn_bg);
        rightListener = onClickCallBack;
        View divider = rootView.findViewById(R.id.dialog_vert_divider);
        divider.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        return this;
    }

    public CustomizedDialog setMessageMaxLines(int maxLines) {
        // Affects only the titled message view, not dialog_msg_text_without_title.
        msgTextView.setSingleLine(false);
        msgTextView.setMaxLines(maxLines);
        return this;
    }

    /**
     * 左边的按钮是否可用
     *
     * @param enabled false 不可用
     * @return dialog
     */
    public CustomizedDialog setLeftEnabled(boolean enabled) {
        leftButton.setEnabled(enabled);
        return this;
    }

    /**
     * 右边的按钮是否可用
     *
     * @param enabled false 不可用
     * @return dialog
     */
    public CustomizedDialog setRightEnabled(boolean enabled) {
        rightButton.setEnabled(enabled);
        return this;
    }

    public CustomizedDialog enableRight(boolean enabled) {
        return setRightEnabled(enabled);
    }


    @Override
    public void dismiss() {
        // Both dismiss overrides log any exception instead of passing it to the caller, including
        // the dismissAllowingStateLoss calls from the button handlers.
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
