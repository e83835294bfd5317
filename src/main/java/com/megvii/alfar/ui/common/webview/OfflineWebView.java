package com.megvii.alfar.ui.common.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.ui.common.webview.jsinterface.BaseJavascriptInterface;
import com.megvii.common.log.Logger;
import com.megvii.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>当前类注释: 将 jsbridge:// 链接分发给已注册JS接口类的WebView
 */
public class OfflineWebView extends WebView {

    private static final String TAG = OfflineWebView.class.getSimpleName();

    private OfflineWebViewRouter mWebViewRouter;

    /**
     * When false, canGoBack reports false even if history exists; enableGoback sets it.
     */
    private boolean mCanGoback = true;

    private OnReceivedErrorListener mOnReceivedErrorListener;

    private OnLoadPageStatusListener mOnLoadPageStatusListener;

    public OfflineWebView(Context context) {
        super(context);
        init();
    }

    public OfflineWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OfflineWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public boolean canGoBack() {
        return mCanGoback && super.canGoBack();
    }

    /**
     * Router errors, such as an empty name or a null interface, are printed and not rethrown, so
     * the caller gets no failure signal.
     */
    public void addMegJavascriptInterface(String name, BaseJavascriptInterface javascriptInterface) {
        try {
            mWebViewRouter.addJavascriptInterface(name, javascriptInterface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Router errors, such as for a name with nothing registered, are printed and not rethrown.
     */
    public void removeMegJavascriptInterface(String name) {
        try {
            mWebViewRouter.removeJavascriptInterface(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept only for callers to read back; nothing in this class uses it.
     */
    private String callback;

    public void setCallback(String callback){
        this.callback = callback;
    }

    public String getCallback(){
        return callback;
    }

    /**
     * Starts as an empty string rather than null; like callback, it is only stored and returned
     * here.
     */
    private String backEvent="";

    public void setBackEvent(String backEvent){
        this.backEvent=backEvent;
    }
    public String getBackEvent(){
        return backEvent;
    }
    public void enableGoback(boolean canGoback) {
        mCanGoback = canGoback;
    }

    public void setOnReceivedErrorListener(OnReceivedErrorListener listener) {
        mOnReceivedErrorListener = listener;
    }

    public void setOnLoadPageStatusListener(OnLoadPageStatusListener listener) {
        mOnLoadPageStatusListener = listener;
    }

    /**
     * Every constructor ends here, so the settings, the bridge-aware client and the router are in
     * place before any page loads or any interface is added.
     */
    private void init() {
        initWebSettings();
        setWebViewClient(new OfflineWebViewClient());
        mWebViewRouter = new OfflineWebViewRouter();
    }

    private void initWebSettings() {
        WebSettings webSettings = getSettings();
        // Returning early here also skips the scroll bar setup below.
        if (webSettings == null) {
            return;
        }
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        setVerticalScrollBarEnabled(false);
        // 设置可以支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true); // 开启JavaScript支持
        webSettings.setAllowContentAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024); // 设置缓冲大小为8M
        webSettings.setAllowFileAccess(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of page content is turned on only for debuggable builds, and only
            // on KitKat and later, where the API exists.
            if ((0 != (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)))
                WebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Pages loaded over https may not pull in http subresources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Keeps the default user agent and appends "; ALFAR" to it.
        String ua = webSettings.getUserAgentString();
        ua += "; ALFAR";
        webSettings.setUserAgentString(ua);
    }

    /**
     * 只有本应用的网页（与后端或H5地址同源）可以调用 jsbridge 接口
     */
    private static boolean isAppPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        APIConfig config = APIConfig.getInstance();
        for (String appUrl : new String[]{config.getBaseUrl(), config.getWebBaseUrl(), config.getWebHost()}) {
            Uri app = Uri.parse(appUrl);
            if (StringUtil.isEqual(page.getScheme(), app.getScheme())
                    && StringUtil.isEqual(page.getHost(), app.getHost()) && page.getPort() == app.getPort()) {
                return true;
            }
        }
        return false;
    }

    private class OfflineWebViewClient extends WebViewClient {

        /**
         * Returns false only for an empty URL, which lets the WebView load it. Every other path,
         * including a caught exception, returns true, so this client decides every load.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Logger.debug(TAG, "shouldOverrideUrl: %s", url);
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith(JsBridgeConst.COMMON_PREFIX)) {
                    Uri uri = Uri.parse(url);
                    String key;
                    String method;
                    String mUrl = "";
                    String routerJson = "";
                    // Bridge calls from pages outside the app's origins are consumed without any
                    // dispatch.
                    if (uri != null && isAppPage(view.getUrl())) {
                        Map<String, String> map = new HashMap<>();
                        for (String name : uri.getQueryParameterNames()) {
                            Logger.debug(TAG, "key===" + name + "====url=======" + url);
                            if (!TextUtils.isEmpty(name)) {
                                if (StringUtil.isEqual(name, "url")){
                                    mUrl = url.substring(url.lastIndexOf("url=") + "url=".length(),url.length());
                                    Logger.debug(TAG, "mUrl===url====" + mUrl);
                                    map.put(name, mUrl);
                                }
                                else if (StringUtil.isEqual(name, "routerJson")){
                                    routerJson = url.substring(url.lastIndexOf("routerJson=") + "routerJson=".length(),url.length());
                                    Logger.debug(TAG, "mUrl==routerJson======" + routerJson);
                                    map.put(name, routerJson);
                                }
                                else {
                                    // Other names take the decoded first value from
                                    // Uri.getQueryParameter.
                                    Logger.debug(TAG, "mUrl==QueryParameter======" + uri.getQueryParameter(name));
                                    map.put(name, uri.getQueryParameter(name));
                                }
                            }
                        }
                        key = uri.getAuthority();
                        method = uri.getPath();
                        Logger.debug(TAG, "key=======" + key + "====method========" + method);
                        // An empty path leaves method empty, and the router then skips the call.
                        if (method.length() >= 1) {
                            method = method.substring(1, method.length());
                        }
                        mWebViewRouter.dispatch(key, method, map);
                    }
                    return true;
                }else if (url.endsWith(".apk")) {

                    // Hands .apk links to whatever activity views them. NEW_TASK is needed when
                    // the context is not an Activity, and a failed start is only printed.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        getContext().startActivity(intent);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
                    // Web and file links load in this same view instead of leaving it.
                    loadUrl(url);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
            // Any other scheme, such as tel: or mailto:, is consumed and ignored.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mOnLoadPageStatusListener != null) {
                mOnLoadPageStatusListener.onStart();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mOnLoadPageStatusListener != null) {
                mOnLoadPageStatusListener.onCompleted();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load; there is no prompt and no path to proceed.
            handler.cancel();
        }

        /**
         * Listeners get no error detail: this Marshmallow-and-later form and the older form below
         * both just call onReceivedError().
         */
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (mOnReceivedErrorListener != null) {
                mOnReceivedErrorListener.onReceivedError();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mOnReceivedErrorListener != null) {
                mOnReceivedErrorListener.onReceivedError();
            }
        }
    }

    public interface OnReceivedErrorListener {
        void onReceivedError();
    }

    public interface OnLoadPageStatusListener {
        void onStart();

        void onCompleted();
    }

}
