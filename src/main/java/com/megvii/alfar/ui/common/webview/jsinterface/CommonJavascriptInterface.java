/*
 * Bridges H5 page requests to native app actions: web pages, toasts, dialer, SMS, bank card
 * scanning, back-key takeover, client info and React Native routing. Each annotated method gets a
 * string map from the page and reads its own keys. It then calls IntentRouter,
 * ReactNativeNavigator or ToastUtil, stores a callback name on the web view for later use, or
 * answers at once through JsCallBackTask. jumpAction uses the application context and sets
 * Constant.needNewTaskFlag first.
 */
package com.megvii.alfar.ui.common.webview.jsinterface;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.megvii.alfar.Constant;
import com.megvii.alfar.app.AlfarApplication;
import com.megvii.alfar.data.common.RetrofitFactory;
import com.megvii.alfar.ui.common.WebActivity;
import com.megvii.alfar.ui.common.webview.OfflineWebView;
import com.megvii.alfar.ui.rn.ReactNativeNavigator;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.common.util.PermissionHelper;
import com.megvii.common.util.StringUtil;
import com.megvii.common.util.ToastUtil;
import com.megvii.demo.BankCardScanActivity;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用自己app接口的方法
 */
public class CommonJavascriptInterface extends BaseJavascriptInterface {

    private static final String TAG = "CommonJavascriptInterface";
    /**
     * Null unless the two-argument constructor ran; showNativeToast, openPhoneCall, sendPhoneSMS,
     * callMegBankCardScan and takeOverBackEvent check it and do nothing when it is null, while
     * startWebPage and startCustomWebPage pass it on unchecked.
     */
    private Activity mActivity;

    public CommonJavascriptInterface(OfflineWebView webView) {
        super(webView);
    }

    public CommonJavascriptInterface(Activity activity, OfflineWebView webView) {
        super(webView);
        this.mActivity = activity;
    }

    /**
     * use com.megvii.alfar.ui.common.WebActivity to open a webpage
     */
    @MegJavaScriptInterface
    public void startWebPage(Map<String, String> params) {
        String url = params.get("url");
        String showTitle = params.get("showtitle");
        // A null or empty url opens nothing; otherwise the url arrives URL-encoded and is decoded
        // before routing, so %2F turns back into /.
        if (!TextUtils.isEmpty(url)) {
            String data = URLDecoder.decode(url);
            // The title bar is hidden only when showtitle is non-blank and equal to "false"; a
            // missing, blank or other value keeps it shown.
            if (StringUtil.isNotBlank(showTitle)
                    && StringUtil.isEqual(showTitle, "false")) {
                IntentRouter.openWebWithTitleFlag(mActivity, data, false);
            } else {
                IntentRouter.openWebWithTitleFlag(mActivity, data ,true);
            }

        }
    }

    /**
     * use com.megvii.alfar.ui.common.WebActivity to open a webpage
     */
    @MegJavaScriptInterface
    public void startCustomWebPage(Map<String, String> params) {
        String url = params.get("url");
        String title = params.get("title");
        String isShowRefresh = params.get("isShowRefresh");
        if (!TextUtils.isEmpty(url)) {
            String data = URLDecoder.decode(url);
            // The opposite default to startWebPage: refresh is shown only for an isShowRefresh of
            // "true", and title is passed on even when null.
            if (StringUtil.isNotBlank(isShowRefresh)
                    && StringUtil.isEqual(isShowRefresh, "true")) {
                IntentRouter.openWebWithRefresh(mActivity, data, title, true);
            } else {
                IntentRouter.openWebWithRefresh(mActivity, data, title, false);
            }

        }
    }

    /**
     * public javascript method to get the "Android" keyword as output
     *
     * @return "Android"
     */
    @MegJavaScriptInterface
    public String getClient(Map<String, String> params) {
        String callback = params.get("callback");
        // The same value goes both to the page's callback and to the return value, so a caller can
        // use either.
        new JsCallBackTask(mWebView).callback(callback).keyValue("client", "Android").call();
        return "Android";
    }

    /**
     * javascript 关闭最上层的WebActivity
     */
    @MegJavaScriptInterface
    public void finishTopWebActivity(Map<String, String> params) {
        String callback = params.get("callback");
        // Acts on whichever activity the application reports as topmost, not on mActivity, and
        // only if that activity is a WebActivity.
        Activity topActivity = AlfarApplication.getApplication().getTopActivity();
        if (topActivity instanceof WebActivity) {
            topActivity.finish();
        }
    }

    /**
     * javascript showNativeToast method to show a toast in native android
     */
    @MegJavaScriptInterface
    public void showNativeToast(Map<String, String> params) {
        String message = params.get("message");
        if (null != mActivity) {
            ToastUtil.showShortToast(mActivity, message);
        }
    }

    /**
     * javascript 打开系统拨号拨打电话 {@link IntentRouter#openDialer}
     */
    @MegJavaScriptInterface
    public void openPhoneCall(Map<String, String> params) {
        String number = params.get("number");
        if (null != mActivity) {
            IntentRouter.openDialer(mActivity, number);
        }
    }

    /**
     * javascript 打开系统的信息app发送短信 {@link IntentRouter#openSmsComposer}
     */
    @MegJavaScriptInterface
    public void sendPhoneSMS(Map<String, String> params) {
        String number = params.get("number");
        String text = params.get("text");
        if (null != mActivity) {
            IntentRouter.openSmsComposer(mActivity, number, text);
        }
    }

    /**
     * javascript 打开银行卡识别功能 并设置回调函数
     */
    @MegJavaScriptInterface
    public void callMegBankCardScan(Map<String, String> params) {
        if (null != mActivity) {
            String callback = params.get("callback");
            // The callback name is stored on the web view before the permission and camera checks,
            // so it is replaced even when the scan does not start.
            mWebView.setCallback(callback);

            // 检查权限
            if (new PermissionHelper(mActivity).ensureCameraPermission()) {
                if (!PermissionHelper.isCameraAvailable()) {
                    ToastUtil.showShortToast(mActivity, "打开摄像头失败，请检查系统权限设置");
                } else {
                    Intent intent = new Intent(AlfarApplication.getApplication(), BankCardScanActivity.class);
                    intent.putExtra("key_isdebuge", false);
                    intent.putExtra("key_isallcard", true);
                    // Started for a result from mActivity, so the scan outcome returns to that
                    // activity's onActivityResult with request code 10034.
                    mActivity.startActivityForResult(intent, 10034);
                }
            } else {
                ToastUtil.showShortToast(mActivity, "请打开相机权限");
            }

        }
    }

    /**
     * javascript 由H5接管返回事件，设置回调函数
     */
    @MegJavaScriptInterface
    public void takeOverBackEvent(Map<String, String> params) {
        if (null != mActivity) {
            String callback = params.get("callback");
            // Only records the callback name on the web view; nothing is sent back to the page
            // here.
            mWebView.setBackEvent(callback);

        }
    }

    /**
     *  {@link RetrofitFactory#buildClientInfo()}
     */
    @MegJavaScriptInterface
    public void getAppClientInfo(Map<String, String> params) {
        String callback = params.get("callback");
        // Answers with the single key X-App-Client, holding the string RetrofitFactory builds, and
        // errCode 0.
        new JsCallBackTask(mWebView).callback(callback).keyValue("X-App-Client", RetrofitFactory.buildClientInfo()).call();

    }

    /**
     * 根据eventSource实现路由跳转（ReactNativeNavigator）
     */
    @MegJavaScriptInterface
    public void jumpAction(Map<String, String> params) {

        try {
            // routerJson is URL-encoded JSON with eventSource and parameters; a missing routerJson
            // makes decode throw, and the final catch absorbs it, so nothing opens.
            String routerJson = URLDecoder.decode(params.get("routerJson"));
            JSONObject routerJsonObj = new JSONObject(routerJson);

            String eventSource = routerJsonObj.optString("eventSource");
            // optString yields an empty string for a missing key, so a JSON branch without
            // parameters fails in new JSONObject and lands in the JSONException catch.
            String parameters = routerJsonObj.optString("parameters");
            // 以应用上下文打开页面，需要新任务标记
            Constant.needNewTaskFlag = true;

            // The flag is already set before any branch is chosen, so it stays true even when
            // eventSource matches none of the cases and nothing opens.
            if ("HOME_MENU_MENUCLICK".equals(eventSource)) {
                // Every branch except the cash one parses parameters as JSON and reads fixed keys
                // with optString, so a missing key reaches the navigator as an empty string.
                JSONObject parmJsonObj = new JSONObject(parameters);
                String linkedItemType = parmJsonObj.optString("linkedItemType");//导流类型
                String linkedItemIdentifier = parmJsonObj.optString("linkedItemIdentifier");
                String title = parmJsonObj.optString("title");

                ReactNativeNavigator.openLabel(AlfarApplication.getApplication(), linkedItemType, linkedItemIdentifier, title);//快捷入口

            } else if ("HOME_WITHDRAWCASH_CASHCLICK".equals(eventSource)) {

                String fromAmount = "";
                String toAmount = "";
                String fromPeriod = "";
                String toPeriod = "";

                // Here parameters is a query string, not JSON: fromAmount=1000&toAmount=5000 gives
                // fromAmount 1000 and toAmount 5000, while both periods stay empty; unknown keys
                // are ignored, and a repeated key keeps its last value.
                String[] split = parameters.split("&");
                int paramCount = split.length;

                for (int i=0; i<paramCount; i++) {
                    String str = split[i];
                    // Only the text between the first and second '=' is kept; a pair with nothing
                    // after '=' makes index 1 throw, and the outer catch absorbs it, so no page
                    // opens.
                    if ("fromAmount".equals(str.split("=")[0])) {
                        fromAmount = str.split("=")[1];
                    } else if ("toAmount".equals(str.split("=")[0])) {
                        toAmount = str.split("=")[1];
                    } else if ("fromPeriod".equals(str.split("=")[0])) {
                        fromPeriod = str.split("=")[1];
                    } else if ("toPeriod".equals(str.split("=")[0])) {
                        toPeriod = str.split("=")[1];
                    }
                }

                ReactNativeNavigator.openFilteredLoans(AlfarApplication.getApplication(), fromAmount, toAmount, fromPeriod, toPeriod);

            } else if ("HOME_PRODUCT_PRODUCTCLICK".equals(eventSource)) {

                JSONObject parmJsonObj = new JSONObject(parameters);
                String id = parmJsonObj.optString("id");
                String title = parmJsonObj.optString("title");

                ReactNativeNavigator.openTheme(AlfarApplication.getApplication(), id, title);

            } else if ("HOME_PRODUCT_LIST_PRODUCTCLICK".equals(eventSource)) {

                JSONObject parmJsonObj = new JSONObject(parameters);
                String id = parmJsonObj.optString("id");
                String name = parmJsonObj.optString("name");

                ReactNativeNavigator.openLoanDetail(AlfarApplication.getApplication(), id, name);

            } else if ("HOME_BANNER_BANNERCLICK".equals(eventSource)) {

                JSONObject parmJsonObj = new JSONObject(parameters);
                String linkedItemType = parmJsonObj.optString("linkedItemType");//导流类型
                String linkedItemIdentifier = parmJsonObj.optString("linkedItemIdentifier");
                // The banner branch reads cfTitle rather than title.
                String cfTitle = parmJsonObj.optString("cfTitle");

                ReactNativeNavigator.openBanner(AlfarApplication.getApplication(), linkedItemType, linkedItemIdentifier, cfTitle);

            } else if ("OTHER_EVENTSOURCE".equals(eventSource)) {

                JSONObject parmJsonObj = new JSONObject(parameters);
                String linkedItemType = parmJsonObj.optString("linkedItemType");//导流类型
                String linkedItemIdentifier = parmJsonObj.optString("linkedItemIdentifier");

                ReactNativeNavigator.openByLinkType(AlfarApplication.getApplication(), linkedItemType, linkedItemIdentifier);

            }

        } catch (JSONException e) {
            // Failures are only printed; the page receives no callback or error code from
            // jumpAction.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
