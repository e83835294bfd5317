/*
 * Hosts a WebFragment and connects the activity's header, back handling and activity results to
 * its web view. viewInit reads the intent extras, then either loads the given url directly or
 * first asks DuibaPresenter for a redirect address and only then adds the fragment, so webFragment
 * may stay null. Back presses go first to a back event registered by the page, then to web
 * history, and only then close the activity. The EventBus registration made in viewInit lasts
 * until onDestroy unregisters it.
 */
package com.megvii.alfar.ui.common;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.model.DuibaEntity;
import com.megvii.alfar.data.model.users.UserProfileEvent;
import com.megvii.alfar.ui.common.webview.OfflineWebView;
import com.megvii.alfar.ui.common.webview.WebFragment;
import com.megvii.alfar.ui.common.webview.jsinterface.JsCallBackTask;
import com.megvii.alfar.ui.credit.DuibaPresenter;
import com.megvii.alfar.ui.credit.DuibaView;
import com.megvii.common.util.FragmentUtils;
import com.megvii.common.util.StringUtil;
import com.megvii.common.util.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通用webview页面
 */
public class WebActivity extends BaseActivity implements
        WebFragment.OnFragmentInteractionListener {

    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "title";
    public static final String IS_SHOW_TITLE_KEY = "is_show_title";
    public static final String PUSH_VALUE_KEY = "pushValue";
    public static final String IS_SHOW_REFRESH_KEY = "is_show_refresh";

    /**
     * Unlike the other keys, this one is a mutable static: the url that marks a Duiba page, whose
     * address viewInit then fetches with pushValue.
     */
    public static String duibaUrl = "urlType";

    private LinearLayout rootLayout;

    private WebFragment webFragment;

    private String url;//url地址
    /**
     * Set only when DuibaPresenter returns a non-blank redirect; otherwise it stays "".
     */
    private String redirectUrl = "";//重定向的url
    public String title = null;//标题
    public boolean isShowTitle = true;// 是否显示标题，默认显示
    public boolean isShowRefresh = false;// 是否显示刷新按钮，默认不显示
    public String pushValue = null;// duiba使用pushValue取得重定向地址

    @Override
    public int viewBindLayout() {
        return R.layout.activity_web;
    }


    @Override
    public void viewInit(LayoutInflater inflater) {
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // Title and url are overwritten only by non-null extras, so a missing extra keeps the
            // field's previous value.
            if (getIntent().getStringExtra(TITLE_KEY) != null) {
                title = getIntent().getStringExtra(TITLE_KEY);
            }
            if (getIntent().getStringExtra(URL_KEY) != null) {
                url = getIntent().getStringExtra(URL_KEY);
            }
            // When an intent exists, a missing extra reads as false, so the header is hidden
            // unless IS_SHOW_TITLE_KEY is true. The field's true default applies only without an
            // intent.
            isShowTitle = getIntent().getBooleanExtra(IS_SHOW_TITLE_KEY, false);
            isShowRefresh = getIntent().getBooleanExtra(IS_SHOW_REFRESH_KEY, false);
            pushValue = getIntent().getStringExtra(PUSH_VALUE_KEY);
        }
        if (isShowTitle) {
            toggleHeaderVisiable(true);
        } else {
            toggleHeaderVisiable(false);
        }
        toggleLeftTextVisiable(true);

        rootLayout = (LinearLayout) findViewById(R.id.fl_root);

        // When url is the Duiba marker, the page comes from loadDuibaUrl with pushValue;
        // otherwise a WebFragment is created with url.
        if (StringUtil.isEqual(url, duibaUrl)) {
            //duiba需要获取重定向地址
            loadDuibaUrl(pushValue);
        } else {
            webFragment = WebFragment.newInstance(url);
            FragmentUtils.addOrShowFragment(getSupportFragmentManager(), webFragment,
                    R.id.fl_container);
        }

        if(isShowRefresh) {
            setRightText("刷新");
            setRightVisable(true);
            setRightTvListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // Before a fragment exists, for example while the redirect is still loading,
                    // the refresh button does nothing.
                    if (webFragment != null) {
                        webFragment.getWebView().reload();
                    }
                }
            });
        }else{
            setRightVisable(false);
        }
    }

    /**
     * Builds its own CreditRepository and DuibaPresenter and attaches an anonymous DuibaView, so
     * the page appears only when showDuiba runs. The returned value is whatever redirectUrl holds
     * when loadDuiba returns, and viewInit discards it.
     */
    private String loadDuibaUrl(String pushValue) {
        CreditRepository creditApi = new CreditRepository();
        DuibaPresenter duibaPresenter = new DuibaPresenter(creditApi);
        duibaPresenter.attachView(new DuibaView() {
            @Override
            public void showDuiba(DuibaEntity duibaEntity) {
                // A blank redirect adds no fragment, which leaves the container empty and
                // webFragment null. The back, refresh and destroy paths check for that null.
                if(StringUtil.isNotBlank(duibaEntity.getRedirect())){
                    redirectUrl = duibaEntity.getRedirect();
                    webFragment = WebFragment.newInstance(redirectUrl);
                    FragmentUtils.addOrShowFragment(getSupportFragmentManager(), webFragment,
                            R.id.fl_container);
                }
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {
            }
        });
        duibaPresenter.loadDuiba(pushValue);
        return redirectUrl;
    }

    @Override
    protected void handleHeaderEventLeft() {
        onBackPressed();
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);
        // The home item still falls through to super, and the result is reported to VdsAgent
        // before returning.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        boolean handled = super.onOptionsItemSelected(item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

    @Override
    public void onTitleReceived(String title) {
        // An explicit title from the intent always wins. Otherwise the page's own title is shown,
        // with a null or blank title becoming "".
        if(StringUtil.isBlank(this.title)){
            setMiddleText(!StringUtil.isNotBlank(title) ? "" : title);
        }else {
            setMiddleText(this.title);
        }
    }

    @Override
    public void onBackPressed() {
        // A back event registered by the page is dispatched to the page first. Otherwise web
        // history is popped, and only when neither applies, including when no fragment exists,
        // does the activity finish.
        if (webFragment != null && StringUtil.isNotBlank(webFragment.getWebView().getBackEvent())) {
            dispatchBackEvent();
        } else {
            OfflineWebView webView = webFragment != null ? webFragment.getWebView() : null;
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in viewInit, and also clears the page's back event on the
        // web view.
        EventBus.getDefault().unregister(this);
        if (webFragment != null) {
            webFragment.getWebView().setBackEvent("");
        }
    }

    /**
     * Called only from onBackPressed after webFragment and its back event were checked, so here
     * neither is null or blank.
     */
    private void dispatchBackEvent() {
        new JsCallBackTask(webFragment.getWebView())
                .callback(webFragment.getWebView().getBackEvent())
                .call();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 银行卡识别返回结果
        if(requestCode == 10034
                && resultCode == RESULT_OK){
            // Acts only on request code 10034 with RESULT_OK, and only if the page registered a
            // callback and data is present. The page then receives code "0" with bankNum and
            // confidence taken from the returned intent. Any exception, for example when there is
            // no fragment, is printed and dropped.
            try {
                if (webFragment.getWebView().getCallback() != null && data != null) {
                    new JsCallBackTask(webFragment.getWebView())
                            .callback(webFragment.getWebView().getCallback())
                            .keyValue("code", "0")
                            .keyValue("bankNum", data.getStringExtra("bankNum"))
                            .keyValue("confidence", data.getStringExtra("confidence"))
                            .call();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Subscribe
    public void onUserInfoDataArrived(UserProfileEvent userProfileEvent) {
        // Any UserProfileEvent posted on the default EventBus hides the soft keyboard from
        // rootLayout after a delay.
        ViewUtils.hideKeyboardDelayed(rootLayout);
    }
}
