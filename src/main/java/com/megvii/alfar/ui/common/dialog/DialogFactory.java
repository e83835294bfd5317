/*
 * Static helpers that build CustomizedDialog instances on dialog_simple_layout and configure a
 * title, a message or custom content, and one or two buttons. Every method returns null for a null
 * context; otherwise it returns the configured dialog without showing it, and the caller must show
 * it. The NoTitle variants pass a null title, which setTitle turns into a hidden title view. The
 * one-button variants go through setSingleRightButton, which hides the left button and the
 * divider.
 */
package com.megvii.alfar.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.megvii.alfar.R;
import com.megvii.common.log.Logger;

/**
 * Title: 对话工厂类<br>
 */
public class DialogFactory {
    private static CustomizedDialog createDialog(Context mContext) {
        // Every dialog uses dialog_simple_layout, which must contain the view ids that
        // CustomizedDialog.init and the add and set methods look up.
        CustomizedDialog dialog = CustomizedDialog.create(mContext, R.layout.dialog_simple_layout);
        return dialog;
    }

    /**
     * 显示两个按钮的对话框
     *
     * @param title
     * @param message
     * @param leftText
     * @param rightText
     * @param leftCallBack
     * @param rightCallBack
     * @return
     */
    public static CustomizedDialog createDialog(Context mContext, String title, String message,
                                                       String leftText, String rightText,
                                                       CustomizedDialog.OnButtonClickListener leftCallBack,
                                                       CustomizedDialog.OnButtonClickListener rightCallBack) {
        // A null context gives null, so callers need a null check before showing.
        if (mContext == null) {
            return null;
        }

        CustomizedDialog dialog = createDialog(mContext);
        // The chain ends with setCancelable(false), which returns nothing, so the back key and
        // touches outside the dialog do not cancel it.
        dialog.setTitle(title)
                .setLeftButton(leftText, leftCallBack)
                .setRightButton(rightText, rightCallBack)
                .setCancelable(false);
        // The message goes to the untitled view when the title is null or empty. For example,
        // title "" with message "Saved" uses dialog_msg_text_without_title, while title "Note"
        // puts the message in dialog_msg_text under it.
        if (TextUtils.isEmpty(title)) {
            dialog.setMessageWithoutTitle(message);
        } else {
            dialog.setMessage(message);
        }
        return dialog;
    }


    /**
     * 显示一个按钮的对话框
     *
     * @param title
     * @param message
     * @param rightText
     * @param rightCallBack
     * @return dialog
     */
    public static CustomizedDialog showOneButtonDialog(Context mContext, String title, String message,
                                                       String rightText,
                                                       CustomizedDialog.OnButtonClickListener rightCallBack) {
        if (mContext == null) {
            return null;
        }
        CustomizedDialog dialog = createDialog(mContext);
        // The single button gets black text on the alert background, and only the right listener
        // can be reached.
        dialog.setTitle(title)
                .setSingleRightButton(rightText, rightCallBack)
                .setCancelable(false);
        if (TextUtils.isEmpty(title)) {
            dialog.setMessageWithoutTitle(message);
        } else {
            dialog.setMessage(message);
        }
        return dialog;


    }

    /**
     * 显示一个按钮的对话框
     *
     * @param title
     * @param message
     * @param rightText
     * @return dialog
     */
    public static CustomizedDialog showDismissableDialog(Context mContext, String title, String message,
                                                         String rightText, boolean dismiss) {
        if (mContext == null) {
            return null;
        }
        CustomizedDialog.OnButtonClickListener listener;
        // With dismiss true, the listener closes the dialog and logs any failure. With dismiss
        // false no listener is set, so a click only triggers the dialog's own autoDismiss
        // handling.
        if (dismiss) {
            listener = new CustomizedDialog.OnButtonClickListener() {
                @Override
                public void onClick(Dialog dialog, CustomizedDialog.DialogBtn btn) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                }
            };
        } else {
            listener = null;
        }

        return showOneButtonDialog(mContext, title, message, rightText, listener);
    }

    /**
     * 显示两个按钮 layout对话框
     *
     * @param layoutId
     * @param title
     * @param leftText
     * @param rightText
     * @param leftCallBack
     * @param rightCallBack
     * @return dialog
     */
    public static CustomizedDialog showLayoutTwoButtonDialog(Context mContext, int layoutId, String title,
                                                             String leftText, String rightText,
                                                             CustomizedDialog.OnButtonClickListener leftCallBack,
                                                             CustomizedDialog.OnButtonClickListener rightCallBack) {
        if (mContext == null) {
            return null;
        }

        CustomizedDialog dialog = createDialog(mContext);
        // No message is set, so both message views stay hidden and the custom layout appended to
        // customized_view_layout carries the content.
        dialog.addLayout(layoutId)
                .setTitle(title)
                .setLeftButton(leftText, leftCallBack)
                .setRightButton(rightText, rightCallBack)
                .setCancelable(false);
        return dialog;

    }

    /**
     * 显示两个按钮 layout对话框
     *
     * @param layoutId
     * @param leftText
     * @param rightText
     * @param leftCallBack
     * @param rightCallBack
     * @return dialog
     */
    public static CustomizedDialog showLayoutTwoButtonDialogNoTitle(Context mContext, int layoutId,
                                                                    String leftText, String rightText,
                                                                    CustomizedDialog.OnButtonClickListener leftCallBack,
                                                                    CustomizedDialog.OnButtonClickListener rightCallBack) {
        return showLayoutTwoButtonDialog(mContext, layoutId, null, leftText, rightText, leftCallBack, rightCallBack);
    }

    /**
     * 显示两个按钮 view对话框
     *
     * @param view
     * @param title
     * @param leftText
     * @param rightText
     * @param leftCallBack
     * @param rightCallBack
     * @return dialog
     */
    public static CustomizedDialog showViewTwoButtonDialog(Context mContext, View view, String title,
                                                           String leftText, String rightText,
                                                           CustomizedDialog.OnButtonClickListener leftCallBack,
                                                           CustomizedDialog.OnButtonClickListener rightCallBack) {
        if (mContext == null) {
            return null;
        }
        CustomizedDialog dialog = createDialog(mContext);
        // The supplied view is added as it is and must not already have a parent.
        dialog.addView(view)
                .setTitle(title)
                .setLeftButton(leftText, leftCallBack)
                .setRightButton(rightText, rightCallBack)
                .setCancelable(false);
        return dialog;

    }

    /**
     * 显示两个按钮 view对话框
     *
     * @param view
     * @param leftText
     * @param rightText
     * @param leftCallBack
     * @param rightCallBack
     * @return dialog
     */
    public static CustomizedDialog showViewTwoButtonDialogNoTitle(Context mContext, View view,
                                                                  String leftText, String rightText,
                                                                  CustomizedDialog.OnButtonClickListener leftCallBack,
                                                                  CustomizedDialog.OnButtonClickListener rightCallBack) {
        return showViewTwoButtonDialog(mContext, view, null, leftText, rightText, leftCallBack, rightCallBack);
    }

    /**
     * 显示一个按钮 layout对话框
     *
     * @param layoutId
     * @param title
     * @param rightText
     * @param rightCallBack
     * @return dialog
     */
    public static CustomizedDialog showLayoutOneButtonDialog(Context mContext, int layoutId, String title,
                                                             String rightText,
                                                             CustomizedDialog.OnButtonClickListener rightCallBack) {
        if (mContext == null) {
            return null;
        }
        CustomizedDialog dialog = createDialog(mContext);
        // Unlike the two-button variants, this one does not call setCancelable(false), so
        // cancelability stays at the DialogFragment default.
        dialog.addLayout(layoutId)
                .setTitle(title)
                .setSingleRightButton(rightText, rightCallBack);
        return dialog;

    }

    /**
     * 显示一个按钮 layout对话框
     *
     * @param layoutId
     * @param rightText
     * @param rightCallBack
     * @return dialog
     */
    public static CustomizedDialog showLayoutOneButtonDialogNoTitle(Context mContext, int layoutId,
                                                                    String rightText,
                                                                    CustomizedDialog.OnButtonClickListener rightCallBack) {
        return showLayoutOneButtonDialog(mContext, layoutId, null, rightText, rightCallBack);
    }

    /**
     * 显示layout对话框
     *
     * @param layoutId
     * @return dialog
     */
    public static CustomizedDialog showLayoutDialog(Context mContext, int layoutId) {
        if (mContext == null) {
            return null;
        }
        CustomizedDialog dialog = createDialog(mContext);
        // Uses the package-private addLayoutHideBottom, so the dialog shows only the custom
        // layout, with no buttons, title or message, and it stays cancelable.
        dialog.addLayoutHideBottom(layoutId);
        return dialog;

    }
}
