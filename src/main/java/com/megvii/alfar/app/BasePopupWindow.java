/*
 * Abstract popup window base that owns a lazily created loading dialog. It shows the dialog only
 * for a non-null context, and hides it with any exception caught and printed.
 */
package com.megvii.alfar.app;

import android.content.Context;
import android.widget.PopupWindow;

import com.megvii.alfar.ui.common.dialog.LoadingDialog;

/**
 * 弹窗基类
 */
public abstract class BasePopupWindow extends PopupWindow {
    private LoadingDialog loadingDialog;

    public void showLoading(Context context) {
        if (context != null) {
            // The dialog is built with the first non-null context passed in, and later calls reuse
            // that instance whatever context they give.
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
