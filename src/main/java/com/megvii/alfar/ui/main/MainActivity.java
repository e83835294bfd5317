/*
 * Hosts the main screen's four bottom tabs and shows one fragment at a time in fl_container, while
 * starting location, push, update, device-report and initLicenses work once at creation. viewInit
 * binds views, builds the tabs and adds the home ReactNativeFragment. It then passes the launch
 * intent to onNewIntent, whose pushType extra picks the starting tab. Tab taps and intents both
 * end in switchTab, whose show methods restyle the title bar and switch away from currentFragment,
 * creating each fragment on first use. Presenter callbacks turn check-in state into the red dot
 * and pulled configuration into preferences, and onDestroy releases subscriptions, the event bus
 * registration and the presenters.
 */
package com.megvii.alfar.ui.main;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.deviceinfo.sdk.DeviceInfoCollector;
import com.device.info.JsonCallback;
import com.igexin.sdk.PushManager;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.app.AlfarApplication;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.util.AlfarPreferences;
import com.megvii.alfar.util.BairongReporter;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.alfar.util.RnUpdateManager;
import com.megvii.alfar.util.UpdateManager;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.User;
import com.megvii.alfar.core.UserModelHelper;
import com.megvii.alfar.data.AuthRepository;
import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.DeviceActionRepository;
import com.megvii.alfar.data.common.ErrorWrapper;
import com.megvii.alfar.data.common.RetrofitFactory;
import com.megvii.alfar.data.model.ConfigurationInfo;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.data.model.LoginData;
import com.megvii.alfar.data.model.credit.CreditTaskGroupModel;
import com.megvii.alfar.data.model.credit.CreditTaskModel;
import com.megvii.alfar.data.model.credit.CreditTotalModel;
import com.megvii.alfar.data.model.credit.CreditUserCheckinEntity;
import com.megvii.alfar.data.model.credit.CreditUserDurationEntity;
import com.megvii.alfar.data.remote.request.DeviceActionRequest;
import com.megvii.alfar.service.config.ConfigurationView;
import com.megvii.alfar.service.config.DeviceActionPresenter;
import com.megvii.alfar.service.push.AlfarPushIntentService;
import com.megvii.alfar.service.push.AlfarPushService;
import com.megvii.alfar.ui.bangdai.BangdaiFragment;
import com.megvii.alfar.ui.common.webview.sonic.SonicRuntimeImpl;
import com.megvii.alfar.ui.credit.CreditView;
import com.megvii.alfar.ui.credit.CreditPresenter;
import com.megvii.alfar.ui.credit.push.LocalPushManager;
import com.megvii.alfar.ui.loan.LoanNewFragment;
import com.megvii.alfar.ui.me.MeFragment;
import com.megvii.alfar.ui.me.MeView;
import com.megvii.alfar.ui.me.UserPresenter;
import com.megvii.alfar.ui.rn.ReactNativeFragment;
import com.megvii.common.util.AppInfoUtils;
import com.megvii.common.util.FragmentUtils;
import com.megvii.common.util.ViewUtils;
import com.megvii.common.log.Logger;
import com.megvii.common.util.PermissionHelper;
import com.megvii.common.util.PrefsUtil;
import com.megvii.common.util.StringUtil;
import com.megvii.common.util.ToastUtil;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicEngine;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Acts as the view for both DeviceActionPresenter and CreditPresenter, so those presenters call
 * back into the ConfigurationView and CreditView overrides near the end of the class.
 */
public class MainActivity extends BaseActivity implements ConfigurationView, CreditView {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Intent extra key read in onNewIntent; a caller puts a tab code under this key to choose the
     * tab shown on arrival. It is public, static and not final, so assigning it changes the key
     * for every later read.
     */
    public static String pushTypeExtra = "pushType";
    /**
     * Created in initLocation, stopped after the first good fix and in onStop, and released in
     * onDestroy; onStop uses it without a null check, so initLocation must have run in viewInit.
     */
    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;
    /**
     * Created in initTabs and selected from onNewIntent, which dereferences them, so initTabs has
     * to run before the first onNewIntent call.
     */
    TabLayout.Tab tabHome;
    TabLayout.Tab tabLoan;
    TabLayout.Tab tabHelpLoan;
    TabLayout.Tab tabMe;
    /**
     * Internal tab codes passed to switchTab and kept in currentTabType; they are not TabLayout
     * positions, which run 0 to 3 in the same order.
     */
    private static final short TAB_HOME = 1;//首页
    private static final short TAB_LOAN = 2;//借款
    private static final short TAB_HELP_LOAN = 3;//帮带
    private static final short TAB_ME = 4;//我的

    @BindView(R.id.bottom_main_divider)
    View bottomMainDivider;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.main_left)
    LinearLayout left;
    @BindView(R.id.left_tv_setting)
    TextView leftTvSetting;
    @BindView(R.id.left_img)
    ImageView leftImg;
    @BindView(R.id.main_middle_tv)
    TextView middleTv;
    @BindView(R.id.middle_img)
    ImageView middleImg;
    @BindView(R.id.main_middle)
    LinearLayout middle;
    @BindView(R.id.iv_red_dian)
    ImageView ivRedDian;//签到上面的红点
    @BindView(R.id.iv_right_img)
    ImageView ivRightImg;

    @BindView(R.id.main_right)
    RelativeLayout right;
    @BindView(R.id.right_tv)
    TextView rightTv;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    /**
     * Overlay behind the loan tab's filter popups; it is shown and hidden through
     * showLoanPopwindowBg and hideLoanPopwindowBg, and a tap on it closes all three popups in
     * onViewClicked.
     */
    @BindView(R.id.view_loan_popwindow_bg)
    View mViewLoanPopwindowBg;
    /**
     * Dimming layer that animateAuthBg fades in and out while FirstOpenPopWindow is on screen.
     */
    @BindView(R.id.view_auth_tips_window_bg)
    View mViewAuthPopwindowBg;
    @BindView(R.id.layout_title_view)
    RelativeLayout layoutTitleView;
    //欠钱 TAB_LOAN fragment
    private LoanNewFragment loanFragment;
    //我的fragment
    private MeFragment meFragment;
    //首页
    private MainFragment mainFragment;
    //帮带
    private BangdaiFragment bangdaiFragment;
    /**
     * Home tab content and the only fragment added eagerly in viewInit, so currentFragment is
     * non-null once viewInit has run; every later assignment is a fragment just created or already
     * held.
     */
    private ReactNativeFragment reactNativeFragment;
    private UpdateManager updateManager;
    private RnUpdateManager rnUpdateManager;
    private CreditPresenter creditPresenter;
    private String userId;
    private DeviceActionPresenter deviceActionPresenter;//透传消息
    /**
     * Fragment now visible in fl_container; each show method compares against it to skip a
     * redundant switch and passes it to FragmentUtils.switchFragment as the fragment to leave.
     */
    private Fragment currentFragment;
    /**
     * Last code passed to switchTab. It starts at 0, which matches no tab, and lets the tab
     * listener ignore a selection of the tab already shown.
     */
    private short currentTabType;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 means
     * the first press always shows the toast.
     */
    private long lastBackPressTime = 0;
    private UserPresenter userPresenter;
    /**
     * Overwritten from each incoming intent in onNewIntent.
     */
    private String pushType = "main";
    /**
     * Both ids are read from the file_params_data preferences in initServices, defaulting to an
     * empty string, before any DeviceActionRequest is built from them.
     */
    private String getuiClientId;
    private String getxiangGuid;

    private void reserved() {
    }

    @Override
    public int viewBindLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean enableSliding() {
        return false;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        //注册Butterknife
        ButterKnife.bind(this);
        // The base activity's left control and header are switched off; the show methods below
        // manage layoutTitleView instead.
        setLeftVisiable(false);
        toggleHeaderVisiable(false);
        // Registration lets getUserCheckInStatus receive LoginData events; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        Analytics.onEvent("home::page::startPage");
        setStatusBar(false);
        // Location is requested here and its result arrives asynchronously, updating the
        // coordinates in APIConfig whenever it comes.
        initLocation();
        updateLeftVisibility();//左边按钮
        updateRightVisibility();//右边按钮
        // initTabs must precede the onNewIntent call below, which selects one of the tabs it
        // creates.
        initTabs();
        ivRightImg.setBackground(getResources().getDrawable(R.mipmap.icon_qiandao_main));
        // There is no fragment to leave yet, so the home fragment is added with addOrShowFragment
        // instead of switchFragment and then recorded as current.
        if (reactNativeFragment == null) {
            reactNativeFragment = ReactNativeFragment.newInstance();
            FragmentUtils.addOrShowFragment(getSupportFragmentManager(), reactNativeFragment, R.id.fl_container);
        }
        currentFragment = reactNativeFragment;
        // first init,default show first pager
        onNewIntent(getIntent());

        if (AlfarPreferences.isCheckInNoticeEnabled()) {
            LocalPushManager.openCheckInNotice(this);
        }

        initServices();

        //若当前用户已登录，需要初始化用户id
        try {
            creditPresenter = new CreditPresenter(new CreditRepository());
            creditPresenter.attachView(this);
            //加载用户的签到信息
            userId = AccountManager.getInstance().getAccountInfo().user.userId;
            if (StringUtil.isNotBlank(userId)) {
                // The result comes back through showCheckin, which stores it and updates the red
                // dot.
                creditPresenter.loadCheckin(userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reset runs after initServices has already read its stored ids, so those reads see
        // the values from before any reset.
        if (AlfarPreferences.needsReset())
            AlfarPreferences.reset();

        // initLicenses returns at once; its work runs on its own thread.
        initLicenses();
    }

    /**
     * Sets up a single high-accuracy fix with address lookup and mock locations disallowed. On
     * success the coordinates are written to APIConfig as strings,
     * RetrofitFactory.refreshClientInfo is called after they are set, and the fix is kept as
     * location_lat and location_lon in the file_params_data preferences. Errors are only logged,
     * and a null location is ignored.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if (location != null) {
                    // Error code 0 marks a successful fix; any other code is logged with its info
                    // and nothing is stored or changed.
                    if (location.getErrorCode() == 0) {
                        double lat = location.getLatitude();
                        double lon = location.getLongitude();
                        Logger.d("location ok: 纬度:" + location.getLatitude() + "" + location.getLongitude() + "" + location.getAddress());

                        APIConfig.latitude = String.valueOf(lat);
                        APIConfig.longitude = String.valueOf(lon);
                        RetrofitFactory.refreshClientInfo();
                        //记录下最后一个成功定位信息
                        PrefsUtil.putString(AlfarApplication.getApplication(), "file_params_data", "location_lat", String.valueOf(lat));
                        PrefsUtil.putString(AlfarApplication.getApplication(), "file_params_data", "location_lon", String.valueOf(lon));
                        try {
                            // Stops the client after the first good fix, on top of the once-only
                            // option; a failure is caught so it cannot escape the listener
                            // callback.
                            locationClient.stopLocation();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Logger.d("location Error, ErrCode:"
                                + location.getErrorCode() + ", errInfo:"
                                + location.getErrorInfo());
                    }
                }
            }
        });
        //初始化定位参数
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode: a single result is delivered for this startLocation call, and nothing in
        // this class starts location again.
        locationOption.setOnceLocation(true);
        locationOption.setOnceLocationLatest(true);
        locationOption.setNeedAddress(true);
        //是否允许模拟位置,默认为false，不允许模拟位置
        locationOption.setMockEnable(false);
        // HTTP timeout in milliseconds: 10 * 1000 is 10 seconds.
        locationOption.setHttpTimeOut(10 * 1000);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //启动定位
        locationClient.startLocation();
    }

    /**
     * Maps the pushType extra to one of the four tabs, with home as the fallback for any value
     * matching none of the compared strings. Each branch both selects the TabLayout tab and calls
     * switchTab directly. On a plain launch tabHome is already selected from addTab, so select()
     * only reaches onTabReselected, which does nothing. The direct switchTab(TAB_HOME) is what
     * styles the title bar and sets currentTabType.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        pushType = intent.getStringExtra(pushTypeExtra);
        Logger.d("type:" + pushType);
        if (StringUtil.isEqual(pushType, "")) {
            tabMe.select();
            switchTab(TAB_ME);
        } else if (StringUtil.isEqual(pushType, "TAB_HELPLOAN")) {
            tabHelpLoan.select();
            switchTab(TAB_HELP_LOAN);
        } else if (StringUtil.isEqual(pushType, "LOAN")) {
            tabLoan.select();
            switchTab(TAB_LOAN);
        } else {
            tabHome.select();
            switchTab(TAB_HOME);
        }
    }

    /**
     * Creates the four tabs with their custom layouts in fixed mode, in the order home, loan,
     * help-loan and me, so positions 0 to 3 map to TAB_HOME through TAB_ME. The listener is
     * attached after the tabs are added, so the automatic selection of the first added tab never
     * reaches it.
     */
    private void initTabs() {
        tabHome = mTabLayout.newTab().setCustomView(R.layout.layout_main_tab1);
        tabLoan = mTabLayout.newTab().setCustomView(R.layout.layout_main_tab2);
        tabHelpLoan = mTabLayout.newTab().setCustomView(R.layout.layout_main_tab3);
        tabMe = mTabLayout.newTab().setCustomView(R.layout.layout_main_tab4);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(tabHome);
        mTabLayout.addTab(tabLoan);
        mTabLayout.addTab(tabHelpLoan);
        mTabLayout.addTab(tabMe);
        mTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Each position switches only when its code differs from currentTabType. Example:
                // position 1 while currentTabType is TAB_HOME calls switchTab(TAB_LOAN), while
                // position 0 in the same state does nothing.
                if (tab.getPosition() == 0) {
                    if (TAB_HOME != currentTabType)
                        switchTab(TAB_HOME);
                } else if (tab.getPosition() == 1) {
                    if (TAB_LOAN != currentTabType)
                        switchTab(TAB_LOAN);
                } else if (tab.getPosition() == 2) {
                    if (TAB_HELP_LOAN != currentTabType)
                        switchTab(TAB_HELP_LOAN);
                } else if (tab.getPosition() == 3) {
                    if (TAB_ME != currentTabType)
                        switchTab(TAB_ME);
                }
            }

            // Both callbacks are empty, so tapping the tab already shown leaves its fragment and
            // title bar as they are.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    //底部Tab切换
    private void switchTab(short tabType) {
        // Dispatches to the show method for the code and records the code afterwards; an unknown
        // code changes nothing on screen but is still stored in currentTabType.
        switch (tabType) {
            case TAB_HOME:
                showReactNativeFragment();
                break;
            case TAB_LOAN:
                showLoanFragment();
                break;
            case TAB_HELP_LOAN:
                showBangdaiFragment();
                break;
            case TAB_ME:
                showMeFragment();
                break;
        }
        currentTabType = tabType;
    }

    /**
     * Shows FirstOpenPopWindow only outside review mode, for a logged-in user for whom
     * UserModelHelper.isIndentified() is false; each failing condition returns early. The popup is
     * posted 500 ms later on a Handler bound to the calling thread's looper, and the inner
     * runOnUiThread puts the actual showing on the UI thread.
     */
    private void showAuthPopwindow() {
        if (APIConfig.isReviewMode()) {
            return;
        }
        if (!AccountManager.getInstance().isLogined()) {
            return;
        }
        if (UserModelHelper.isIndentified()) {
            return;
        }

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            FirstOpenPopWindow popWindow = new FirstOpenPopWindow(MainActivity.this);
                            // PopupWindow放在MainActivity窗口之中
                            popWindow.showAtLocation(layoutTitleView, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, 0);
                            // 当Popwindown关闭后，背景遮罩也消失
                            popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    animateAuthBg(false);
                                }
                            });
                            // The background fades in as soon as the popup is shown; the dismiss
                            // listener set just above fades it out again.
                            animateAuthBg(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Fades the auth background's alpha from 0 to 1 when showing, or from 1 to 0 when hiding, over
     * 500 ms. The view becomes visible before the fade-in starts. When hiding, it is set to GONE
     * only after the animation ends or is cancelled, so the fade-out stays visible until then. A
     * null view makes this a no-op.
     */
    private void animateAuthBg(boolean isShow) {
        if (mViewAuthPopwindowBg != null) {
            ObjectAnimator animator = null;
            if (isShow) {
                animator = ObjectAnimator.ofFloat(mViewAuthPopwindowBg, "alpha", 0, 1);
                mViewAuthPopwindowBg.setVisibility(View.VISIBLE);
            } else {
                animator = ObjectAnimator.ofFloat(mViewAuthPopwindowBg, "alpha", 1, 0);
            }
            animator.setDuration(500);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!isShow) {
                        if (mViewAuthPopwindowBg != null) {
                            mViewAuthPopwindowBg.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (!isShow) {
                        if (mViewAuthPopwindowBg != null) {
                            mViewAuthPopwindowBg.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * 初始化服务相关
     */
    private void initServices() {
        // The CID you get
        getuiClientId = PrefsUtil.getString(this, "file_params_data", "getui_client_id", "");
        // The GUID you get
        getxiangGuid = PrefsUtil.getString(this, "file_params_data", "getxiang_guid", "");
        // 检查权限
        checkPermissions();
        updateManager = new UpdateManager(this);
        updateManager.checkUpdate();
        rnUpdateManager = new RnUpdateManager(this);
        rnUpdateManager.checkUpdate();
        // 初始化个推
        initPush();
        initDeviceAction();
        // createInstance is skipped when an instance already exists, so a recreated activity does
        // not build the engine a second time.
        if (!SonicEngine.isGetInstanceAllowed()) {
            SonicEngine.createInstance(new SonicRuntimeImpl(getApplication()), new SonicConfig.Builder().build());
        }
        DeviceInfoCollector.setDebug(true);
        // The callback builds a DeviceActionRequest with a device id when the response yields a
        // non-blank one and without it otherwise, and submits either request through
        // deviceActionPresenter.
        DeviceInfoCollector.collect(this, "", null, null, new JsonCallback() {
            @Override
            public void onResult(JSONObject resp) {
                Logger.d("resp:=" + resp);
                String deviceId = resp.optString("");
                if (StringUtil.isNotBlank(deviceId)) {
                    deviceActionPresenter.submitDeviceStatus(new DeviceActionRequest(getxiangGuid, getuiClientId, deviceId));
                } else {
                    deviceActionPresenter.submitDeviceStatus(new DeviceActionRequest(getxiangGuid, getuiClientId));
                }
            }
        });
        BairongReporter.getInstance().reportLoginInfoOnce();
        initUserPresenter();//初始化用户

    }

    /**
     * Runs only for a logged-in user. It loads the user through UserPresenter with an inline
     * MeView whose single effect is storing a non-null loaded user in AccountManager. isActive
     * reports false, and the loading and error callbacks do nothing.
     */
    private void initUserPresenter() {
        if (AccountManager.getInstance().isLogined()) {
            userPresenter = new UserPresenter(new AuthRepository(this));
            userPresenter.attachView(new MeView() {
                @Override
                public boolean isActive() {
                    return false;
                }

                @Override
                public void showLoading() {
                }

                @Override
                public void hideLoading() {
                }

                @Override
                public void onUserLoaded(User user) {
                    if (user != null)
                        AccountManager.getInstance().setUser(user);
                }

                @Override
                public void showError(String errorMsg) {

                }
            });
            userPresenter.loadUser();

        }
    }

    /**
     * 初始化消息推送SDK
     */
    private void initPush() {
        // Both calls pass the application context, so the push setup is not tied to this
        // activity's lifetime.
        PushManager.getInstance().initialize(this.getApplicationContext(), AlfarPushService.class);
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), AlfarPushIntentService.class);
    }

    /**
     * Checks seven runtime permissions. On API 23 or later, if any one is missing, the helper's
     * requestAllPermissions is called once; below 23 nothing is requested.
     */
    private void checkPermissions() {
        PermissionHelper helper = new PermissionHelper(this);
        boolean hasPhoneStatePermission = helper.checkPermission(Manifest.permission.READ_PHONE_STATE);
        boolean hasStoragePermission = helper.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        boolean hasCameraPermission = helper.checkPermission(Manifest.permission.CAMERA);
        boolean hasReadContactsPermission = helper.checkPermission(Manifest.permission.READ_CONTACTS);
        boolean hasWriteContactsPermission = helper.checkPermission(Manifest.permission.WRITE_CONTACTS);
        boolean hasCoarseLocationPermission = helper.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasFineLocationPermission = helper.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        if (Build.VERSION.SDK_INT >= 23 && (!hasPhoneStatePermission || !hasStoragePermission
                || !hasCameraPermission || !hasReadContactsPermission || !hasWriteContactsPermission
                || !hasCoarseLocationPermission || !hasFineLocationPermission)) {
            helper.requestAllPermissions();
        }
    }

    /**
     * Runs on every return to the screen. It hides the loan overlay, restores the red dot from the
     * stored is_checkin flag, and refreshes the Me fragment when it is the one showing. The flag
     * defaults to true, so before any check-in result has been saved the dot stays hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            //刚进入主页的时候不显示借钱tab筛选框的背景
            ViewUtils.hideView(mViewLoanPopwindowBg);
            //如果有未签到的，那么出现红点
            if (!PrefsUtil.getBoolean(this, "file_params_data",
                    "is_checkin", true) && !APIConfig.isReviewMode()) {
                ivRedDian.setVisibility(View.VISIBLE);
            } else {
                ivRedDian.setVisibility(View.GONE);
            }
            if (meFragment != null && currentFragment == meFragment) {
                meFragment.refreshUserState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // Stopping here ends any fix still pending when the screen goes to the background; nothing
        // restarts it, so location is sought once per creation.
        super.onStop();
        locationClient.stopLocation();
    }

    /**
     * The release steps share one try block, so the first call that throws skips the ones after
     * it. The null checks cover presenters that may never have been created, such as userPresenter
     * when no user was logged in.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            updateManager.unsubscribe();
            rnUpdateManager.unsubscribe();
            EventBus.getDefault().unregister(this);
            locationClient.onDestroy();
            if (userPresenter != null)
                userPresenter.detachView();
            if (creditPresenter != null)
                creditPresenter.detachView();
            if (deviceActionPresenter != null)
                deviceActionPresenter.detachView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No state is written, super included, so a recreated activity has no saved fragments to
     * restore and viewInit builds the home fragment again.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    //TAB_HOME
    @Deprecated
    private void showHomeFragment() {
        layoutTitleView.setVisibility(View.VISIBLE);
        layoutTitleView.setBackgroundColor(getResources().getColor(R.color.white));
        middleTv.setText("");
        middleTv.setTextColor(getResources().getColor(R.color.text_main_color));
        updateRightVisibility();//右边按钮
        ivRightImg.setBackground(getResources().getDrawable(R.mipmap.icon_qiandao_main));
        bottomMainDivider.setVisibility(View.VISIBLE);
        if (currentFragment != mainFragment) {
            if (mainFragment == null)
                mainFragment = MainFragment.newInstance();
            FragmentUtils.switchFragment(getSupportFragmentManager(), currentFragment, mainFragment, R.id.fl_container);
            currentFragment = mainFragment;
        }
    }

    //TAB_ME
    private void showMeFragment() {
        setStatusBar(true);
        Analytics.onEvent("tabbar::meclick");
        updateRightVisibility();//右边按钮
        updateLeftVisibility();//左边按钮
        ivRightImg.setBackground(getResources().getDrawable(R.mipmap.icon_qiandao_me));
        layoutTitleView.setVisibility(View.VISIBLE);
        layoutTitleView.setBackgroundColor(getResources().getColor(R.color.app_me_title));
        bottomMainDivider.setVisibility(View.GONE);
        middleTv.setText("");
        middleTv.setTextColor(getResources().getColor(R.color.white));
        if (currentFragment != meFragment) {
            if (meFragment == null)
                meFragment = MeFragment.newInstance();
            FragmentUtils.switchFragment(getSupportFragmentManager(), currentFragment, meFragment, R.id.fl_container);
            currentFragment = meFragment;
            meFragment.refreshUserState();
        }
    }

    //左边按钮
    private void updateLeftVisibility() {
        // Left button visibility follows review mode; this is called at startup and by the Me tab.
        if (!APIConfig.isReviewMode()) {
            left.setVisibility(View.VISIBLE);
        } else {
            left.setVisibility(View.GONE);
        }
    }

    //右边按钮
    private void updateRightVisibility() {
        // Right button visibility follows review mode; this is called at startup and by the home
        // and Me tabs.
        if (!APIConfig.isReviewMode()) {
            right.setVisibility(View.VISIBLE);
        } else {
            right.setVisibility(View.GONE);
        }
    }

    //TAB_LOAN
    private void showLoanFragment() {
        // Logs the tab click before restyling. Both side buttons and the divider are hidden. The
        // loan fragment is created on the first visit and kept, which lets onViewClicked close its
        // popups later.
        setStatusBar(false);
        trackLoanTabClick();
        layoutTitleView.setVisibility(View.VISIBLE);
        layoutTitleView.setBackgroundColor(getResources().getColor(R.color.white));
        middleTv.setTextColor(getResources().getColor(R.color.text_main_color));
        middleTv.setText("");
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        bottomMainDivider.setVisibility(View.GONE);
        if (currentFragment != loanFragment) {
            if (loanFragment == null)
                loanFragment = LoanNewFragment.newInstance(true, null, "");
            FragmentUtils.switchFragment(getSupportFragmentManager(), currentFragment, loanFragment, R.id.fl_container);
            currentFragment = loanFragment;
        }
    }

    //TAB_HELP_LOAN
    private void showBangdaiFragment() {
        // Same white title bar without side buttons as the loan tab, but with the bottom divider
        // shown; the fragment is created once and reused.
        setStatusBar(false);
        Analytics.onEvent("main::tab::bangdaiTabClick");
        layoutTitleView.setVisibility(View.VISIBLE);
        layoutTitleView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        middleTv.setTextColor(getResources().getColor(R.color.text_main_color));
        middleTv.setText("");
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        bottomMainDivider.setVisibility(View.VISIBLE);
        if (currentFragment != bangdaiFragment) {
            if (bangdaiFragment == null) {
                bangdaiFragment = BangdaiFragment.newInstance();
            }
            FragmentUtils.switchFragment(getSupportFragmentManager(), currentFragment, bangdaiFragment, R.id.fl_container);
            currentFragment = bangdaiFragment;
        }
    }

    /**
     * Home tab: white title bar, right button set by review mode with the main check-in icon, and
     * the divider shown. The fragment normally exists from viewInit, and the switch is skipped
     * when it is already current.
     */
    private void showReactNativeFragment() {
        setStatusBar(false);
        layoutTitleView.setVisibility(View.VISIBLE);
        layoutTitleView.setBackgroundColor(getResources().getColor(R.color.white));
        middleTv.setText("");
        middleTv.setTextColor(getResources().getColor(R.color.text_main_color));
        updateRightVisibility();//右边按钮
        ivRightImg.setBackground(getResources().getDrawable(R.mipmap.icon_qiandao_main));
        bottomMainDivider.setVisibility(View.VISIBLE);
        if (currentFragment != reactNativeFragment) {
            if (reactNativeFragment == null)
                reactNativeFragment = ReactNativeFragment.newInstance();
            FragmentUtils.switchFragment(getSupportFragmentManager(), currentFragment, reactNativeFragment, R.id.fl_container);
            currentFragment = reactNativeFragment;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 200 with more than six results is examined, so indices 3 and 5 are in
        // range. Entry 3 drives the contacts event and entry 5 the location event, each logged as
        // granted or denied.
        if (requestCode == 200 && grantResults.length > 6) {
            switch (grantResults[3]) {
                case PackageManager.PERMISSION_GRANTED:
                    Analytics.onEvent("app::permission::contactsOk");
                    break;
                case PackageManager.PERMISSION_DENIED:
                    Analytics.onEvent("app::permission::contactsNo");
                    break;
            }
            switch (grantResults[5]) {
                case PackageManager.PERMISSION_GRANTED:
                    Analytics.onEvent("app::permission::locationOk");
                    break;
                case PackageManager.PERMISSION_DENIED:
                    Analytics.onEvent("app::permission::locationNo");
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Two-press exit. A press more than 2000 ms after the last toast shows the exit prompt with
     * the app name and records the time, and a press within 2000 ms goes to the default back
     * handling. Example: toast at t=10000 and a press at t=11500 gives 1500, not over 2000, so the
     * activity backs out. A press at t=12500 instead gives 2500 and shows the toast again.
     */
    private void handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            String appName = AppInfoUtils.getAppName(AlfarApplication.getApplication());
            ToastUtil.showToast(this, String.format(getResources().getString(R.string.exit_prompt_wording), appName), false);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }


    private void  initLicenses() {
        // The setup runs on a new background thread, off the UI thread; any exception is printed
        // and the thread simply ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    com.megvii.a.b sIdCardLicenseChecker = null;
                    sIdCardLicenseChecker = new com.megvii.a.b(MainActivity.this);
                    com.megvii.idcardquality.b sIdCardQualityResult = new com.megvii.idcardquality.b(MainActivity.this);
                    sIdCardLicenseChecker.a(sIdCardQualityResult);
                    LivenessLicenseManager sLivenessLicenseManager = new LivenessLicenseManager(MainActivity.this);
                    sIdCardLicenseChecker.a(sLivenessLicenseManager);
                    // A fresh random UUID string is generated on each run and passed to the object
                    // created first.
                    sIdCardLicenseChecker.c(UUID.randomUUID().toString());
                    /** 身份证库是否过期 */
                    if (sIdCardQualityResult.a() > 0) {
                        /** 活体库是否过期 */
                        sLivenessLicenseManager.a();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * ButterKnife routes clicks on the left button, the right button and the loan overlay here.
     * The right button logs a check-in click matching the visible fragment before opening the
     * credit screen. An overlay tap closes the sort, amount and term popups, but only once the
     * loan fragment exists.
     */
    @OnClick({R.id.main_left, R.id.main_right, R.id.view_loan_popwindow_bg})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_left://左边
                IntentRouter.openSettings(this);
                break;
            case R.id.main_right://右边 签到
                trackCheckinClick();
                IntentRouter.openCredit(this);
                break;
            case R.id.view_loan_popwindow_bg://遮罩阴影部分
                //点击半透明部分，收起筛选框
                if (loanFragment != null) {
                    loanFragment.dismissSortPopup();
                    loanFragment.dismissAmountPopup();
                    loanFragment.dismissTermPopup();
                }
                break;
        }
    }

    /**
     * This screen uses only the check-in callback; the other CreditView callbacks are left empty.
     */
    @Override
    public void showCreditTotal(CreditTotalModel model) {

    }

    @Override
    public void showTasks(List<CreditTaskModel> models) {

    }

    @Override
    public void showTaskGroups(List<CreditTaskGroupModel> models) {

    }

    @Override
    public void showDurations(List<CreditUserDurationEntity> models) {
    }

    /**
     * Saves the check-in status under is_checkin, which onResume reads back later. It then shows
     * the red dot only when the user has not checked in and review mode is off.
     */
    @Override
    public void showCheckin(CreditUserCheckinEntity entity) {
        boolean isCheckin = entity.isCheckInStatus();

        PrefsUtil.putBoolean(this, "file_params_data",
                "is_checkin", entity.isCheckInStatus());
        //如果为true，说明今天签到了，隐藏红点
        //如果未签到，出现红点
        if (!isCheckin && !APIConfig.isReviewMode()) {
            ivRedDian.setVisibility(View.VISIBLE);
        } else {
            ivRedDian.setVisibility(View.GONE);
        }
    }


    /**
     * 当用户登录返回后请求用户的签到数据
     * 更新签到相关状态
     */
    @Subscribe
    public void getUserCheckInStatus(LoginData loginData) {
        try {
            userId = AccountManager.getInstance().getAccountInfo().user.userId;
            if (StringUtil.isNotBlank(userId)) {
                creditPresenter.loadCheckin(userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 透传消息相关--Start
     */
    private void initDeviceAction() {
        deviceActionPresenter = new DeviceActionPresenter(new DeviceActionRepository());
        deviceActionPresenter.attachView(this);

        deviceActionPresenter.submitDeviceAction(new DeviceActionRequest(getxiangGuid, getuiClientId));
        deviceActionPresenter.loadConfiguration();
    }

    /**
     * 埋点相关--Start
     */
    private void trackLoanTabClick() {
        // Each loan tab visit logs two events: the tab click and a loan list resume event carrying
        // a one-entry parameter map.
        Analytics.onEvent("main::tab::loanTabClick");
        Map<String, Object> params = new HashMap<>();
        params.put("", "");
        Analytics.onEvent("loan::loanlist::loanlistresume", params);
    }

    private void trackCheckinClick() {
        // The event is chosen by the visible fragment: the home event for ReactNativeFragment, the
        // me event for MeFragment, and nothing for any other fragment.
        if (currentFragment != null) {
            if (currentFragment instanceof ReactNativeFragment) {
                Analytics.onEvent("home::checkin::checkinClick");
            } else if (currentFragment instanceof MeFragment) {
                Analytics.onEvent("me::checkin::checkinClick");
            }
        }
    }

    //显示遮罩层
    public void showLoanPopwindowBg() {
        //显示白色半透明背景
        if (mViewLoanPopwindowBg != null) {
            // Public entry point for showing the loan overlay from outside this class; the null
            // check guards calls made before ButterKnife binding.
            mViewLoanPopwindowBg.setVisibility(View.VISIBLE);
        }
    }

    //隐藏遮罩层
    public void hideLoanPopwindowBg() {
        // Public counterpart that hides the loan overlay, with the same null guard.
        if (mViewLoanPopwindowBg != null) {
            mViewLoanPopwindowBg.setVisibility(View.GONE);
        }
    }

    /**
     * 透传消息---End
     */

    @Override
    public void onSuccess(EmptyData data) {
    }

    /**
     * Results of the device submissions are not acted on; failures are dropped here without any
     * message.
     */
    @Override
    public void onError(ErrorWrapper error) {
    }

    /**
     * Copies known entries into AlfarPreferences and skips unknown ones; a null or empty list
     * changes nothing. The two VERIFY_IDENTITY flags go through Boolean.parseBoolean, so "TRUE"
     * gives true and "yes" gives false. SIGNIN_GIVE_CREDIT goes through Integer.parseInt, so "5"
     * gives 5. Non-numeric text throws NumberFormatException, which leaves this method with the
     * remaining entries and the popup check unprocessed.
     */
    @Override
    public void onConfigurationLoaded(List<ConfigurationInfo> infos) {
        // 保存拉取配置信息
        if (infos != null && infos.size() > 0) {
            for (ConfigurationInfo info : infos) {
                if ("VERIFY_IDENTITY_OPEN_APP".equals(info.getVariable())) {
                    AlfarPreferences.setVerifyIdentityOpenApp(Boolean.parseBoolean(info.getValue()));
                } else if ("VERIFY_IDENTITY_LOGIN".equals(info.getVariable())) {
                    AlfarPreferences.setVerifyIdentityLogin(Boolean.parseBoolean(info.getValue()));
                } else if ("SIGNIN_GIVE_CREDIT".equals(info.getVariable())) {
                    AlfarPreferences.setSigninGiveCredit(Integer.parseInt(info.getValue()));
                }
            }
            // The auth popup check runs only after a non-empty list has been stored, so it sees
            // the freshly saved values.
            if (AlfarPreferences.shouldShowAuthPopup()) {
                showAuthPopwindow();
            }
        }
    }
}
