/*
 * Builds and delivers one answer to an H5 callback. Callers chain callback, errCode, detailLog and
 * keyValue, then call wraps the collected pairs as {"result":{...},"errCode":n} and hands the web
 * view a javascript: URL through ThreadUtil. Below API 19 the script is first sent into the
 * WebView internals by LoadUrlLowLevel19, with loadUrl as the fallback when that returns false.
 */
package com.megvii.alfar.ui.common.webview.jsinterface;

import android.os.Build;
import android.os.Message;
import android.webkit.WebView;

import com.megvii.common.log.Logger;
import com.megvii.common.thread.ThreadUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * web 回调
 */
public class JsCallBackTask {
    private static final String TAG = "JsCallBackTask";
    private String mCallBack;
    /**
     * Stays 0 unless errCode is called.
     */
    private int mErrorCode;
    // 打印详细日志
    private boolean mIsDetailLog = true;
    private JSONObject result;
    private WebView mWebView;

    public JsCallBackTask(WebView webView) {
        result = new JSONObject();

        mWebView = webView;
        // A null web view fails at construction, so call never has to handle a missing view.
        if (mWebView == null) {
            throw new IllegalArgumentException();
        }

    }

    /**
     * 设置回调函数
     */
    public JsCallBackTask callback(String callBack) {
        mCallBack = callBack;
        return this;
    }

    /**
     * 设置错误码errCode
     */
    public JsCallBackTask errCode(int code) {
        mErrorCode = code;
        return this;
    }

    /**
     * 设置日志详细输出与否
     */
    public JsCallBackTask detailLog(boolean detailLog) {
        mIsDetailLog = detailLog;
        return this;
    }

    /**
     * 设置关键值
     */
    public JsCallBackTask keyValue(String key, Object object) {
        try {
            // A pair that put rejects is logged and dropped while the chain goes on, so the page
            // simply lacks that key.
            result.put(key, object);
        } catch (JSONException ex) {
            Logger.log(TAG, "key=" + key + ex.toString());
        }

        return this;
    }

    public void call() {
        JSONObject json = new JSONObject();

        try {
            json.put("result", result);
            json.put("errCode", mErrorCode);

            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    // For example, callback cb with one pair x=1 yields
                    // javascript:cb({"result":{"x":1},"errCode":0}).
                    String formatJavaScript = "javascript:" + mCallBack + "(" + json.toString() + ")";
                    if (null != mWebView) {
                        // API 19以下先尝试通过反射执行JS，失败时再使用loadUrl
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            if (!LoadUrlLowLevel19.loadUrl(mWebView, formatJavaScript)) {
                                mWebView.loadUrl(formatJavaScript);
                            }
                        } else {
                            mWebView.loadUrl(formatJavaScript);
                        }

                        // With detailLog(false) the payload stays out of the log; only the
                        // callback name and error code are written.
                        if (mIsDetailLog) {
                            Logger.log(TAG, formatJavaScript);
                        } else {
                            Logger.log(TAG, "javascript: " + mCallBack + " mErrorCode: " + mErrorCode);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            Logger.log(TAG, e.toString());
        }
    }

    /**
     * API 19以下通过反射向WebViewCore发送消息来执行JS
     */
    public static class LoadUrlLowLevel19 {

        private static final int EXECUTE_JS = 194;

        /**
         * 通过反射执行JS，成功返回true
         */
        public static boolean loadUrl(WebView view, String url) {
            // done starts true, so true is returned whenever the reflective sendMessage call
            // returns without throwing.
            boolean done = true;
            Class _webview = WebView.class;
            Object provider = view;
            // Where WebView delegates to a provider object, mWebViewCore is looked up on that
            // provider; if mProvider is absent, the lookup falls back to WebView itself with the
            // view as the target.
            try {
                // 获取 mProvider
                Field mProvider = _webview.getDeclaredField("mProvider");
                mProvider.setAccessible(true);
                provider = mProvider.get(provider);

                _webview = provider.getClass();
            } catch (Throwable t) {
            }

            try {
                Field mWebViewCore = _webview.getDeclaredField("mWebViewCore");
                mWebViewCore.setAccessible(true);
                // A null core or any reflection failure yields false, which makes call fall back
                // to loadUrl.
                Object webviewcore = mWebViewCore.get(provider);
                if (null != webviewcore) {
                    Method m_sendMessage = webviewcore.getClass().getDeclaredMethod("sendMessage", Message.class);
                    m_sendMessage.setAccessible(true);

                    // just load the url, execute it. the same as loadUrl
                    m_sendMessage.invoke(webviewcore, Message.obtain(null, EXECUTE_JS, url));
                } else {
                    done = false;
                }
            } catch (Throwable t) {
                done = false;
            }

            return done;
        }
    }
}
