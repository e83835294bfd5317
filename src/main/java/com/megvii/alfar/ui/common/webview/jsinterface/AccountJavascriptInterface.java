/*
 * Exposes account state to H5 pages: each annotated method takes the page's parameter map, reads
 * the callback name, and then either queries the AccountManager singleton and answers through
 * JsCallBackTask on the shared web view, or opens the login screen through IntentRouter.
 * onJsCreate and onJsDestroy are left empty, so the class keeps no state beyond the activity and
 * the web view.
 */
package com.megvii.alfar.ui.common.webview.jsinterface;

import android.app.Activity;

import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.data.model.users.AccountInfo;
import com.megvii.alfar.ui.common.webview.OfflineWebView;
import com.megvii.alfar.util.IntentRouter;

import java.util.Map;

/**
 * 应用账户信息
 */

public class AccountJavascriptInterface extends BaseJavascriptInterface {
    private static final String TAG = "AccountJavascriptInterface";
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null,
     * and startLoginPage then hands null to IntentRouter.
     */
    private Activity mActivity;

    public AccountJavascriptInterface(OfflineWebView webView) {
        super(webView);
    }

    public AccountJavascriptInterface(Activity activity, OfflineWebView webView) {
        super(webView);
        this.mActivity = activity;
    }

    @Override
    public void onJsCreate() {

    }

    @Override
    public void onJsDestroy() {

    }

    /**
     * 获取是否已登录
     */
    @MegJavaScriptInterface
    public void isLogined(Map<String, String> params) {
        String callback = params.get("callback");
        // Answers, for example, javascript:cb({"result":{"isLogined":true},"errCode":0}), since
        // errCode is never set here.
        new JsCallBackTask(mWebView).callback(callback).keyValue("isLogined", AccountManager.getInstance().isLogined()).call();
    }

    @MegJavaScriptInterface
    public void startLoginPage(Map<String, String> params) {
        String callback = params.get("callback");
        IntentRouter.openLoginWithSource(mActivity, "H5页面jsbridge调起", "");
    }

    @MegJavaScriptInterface
    public void getAccountInfo(Map<String, String> params) {
        String callback = params.get("callback");
        // A logged-out user gets errCode 1 with an empty result object, so the page must check
        // errCode before reading any account field.
        if (AccountManager.getInstance().isLogined()) {
            AccountInfo accountInfo = AccountManager.getInstance().getAccountInfo();
            // 回调内容包含令牌和证件信息，不输出详细日志
            new JsCallBackTask(mWebView).callback(callback)
                    .detailLog(false)
                    .keyValue("accessToken", accountInfo.accessToken)
                    .keyValue("userId", accountInfo.user.userId)
                    .keyValue("mobileNumber", accountInfo.user.mobileNumber)
                    .keyValue("displayName", accountInfo.user.displayName)
                    .keyValue("avatarUrl", accountInfo.user.avatarUrl)
                    .keyValue("idCardNumber", accountInfo.user.idCardNumber)
                    .keyValue("idCardName", accountInfo.user.idCardName)
                    .call();
        } else {
            new JsCallBackTask(mWebView).callback(callback)
                    .errCode(1)
                    .call();
        }
    }
}
