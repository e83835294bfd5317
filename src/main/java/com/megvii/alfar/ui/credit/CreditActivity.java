/*
 * Drives the daily check-in screen: it shows the coin total, a seven-day quota strip, a task list,
 * banners, a menu grid and the check-in button. Data arrives through view callbacks from three
 * presenters: CreditPresenter (total, check-in state, tasks, durations), ActionPresenter (posting
 * the check-in) and MainPresenter (banners and menus). A sliding drawer with a transparent overlay
 * blocks the page behind it. lockInteraction opens the drawer while the user has not checked in,
 * and unlockInteraction closes it, either at once or three seconds after a check-in. viewInit
 * registers with EventBus and attaches the presenters, and onDestroy undoes both, so the two must
 * stay paired.
 */
package com.megvii.alfar.ui.credit;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.MainRepository;
import com.megvii.alfar.data.common.ErrorWrapper;
import com.megvii.alfar.data.model.NetworkModel;
import com.megvii.alfar.data.model.credit.ActionPostResponse;
import com.megvii.alfar.data.model.credit.CreditTaskGroupModel;
import com.megvii.alfar.data.model.credit.CreditTaskModel;
import com.megvii.alfar.data.model.credit.CreditTotalModel;
import com.megvii.alfar.data.model.credit.CreditUserCheckinEntity;
import com.megvii.alfar.data.model.credit.CreditUserDurationEntity;
import com.megvii.alfar.data.model.main.MainBannerData;
import com.megvii.alfar.data.model.main.MainMenuData;
import com.megvii.alfar.data.model.main.MainProductData;
import com.megvii.alfar.data.remote.request.UserActionRequest;
import com.megvii.alfar.ui.credit.action.ActionPresenter;
import com.megvii.alfar.ui.credit.action.ActionView;
import com.megvii.alfar.ui.credit.adapter.CreditGridAdapter;
import com.megvii.alfar.ui.credit.adapter.CreditTaskAdapter;
import com.megvii.alfar.ui.credit.adapter.ViewPagerAdapter;
import com.megvii.alfar.ui.credit.push.LocalPushManager;
import com.megvii.alfar.ui.main.MainPresenter;
import com.megvii.alfar.ui.main.MainView;
import com.megvii.alfar.util.AlfarPreferences;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.alfar.util.NetworkErrorView;
import com.megvii.common.ui.CustomSlidingDrawer;
import com.megvii.common.ui.viewpage.DepthPageTransformer;
import com.megvii.common.ui.viewpage.GalleryViewPager;
import com.megvii.common.util.AppInfoUtils;
import com.megvii.common.util.DateUtil;
import com.megvii.common.util.PrefsUtil;
import com.megvii.common.util.StringUtil;
import com.megvii.common.util.ToastUtil;
import com.megvii.common.image.ImageLoader;
import com.megvii.common.thread.ThreadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 透明框为了实现不允许用户点击背后view(签到前阻止用户使用,签到后阻止动画期间使用,用来接受用户触摸时间)
 */

public class CreditActivity extends BaseActivity implements CreditView, ActionView, MainView {

    @BindView(R.id.iv_push_close)
    RelativeLayout ivPushClose;
    @BindView(R.id.iv_pull_close)
    LinearLayout ivPullClose;
    @BindView(R.id.drawer)
    CustomSlidingDrawer drawer;
    /**
     * Day labels, indexed 0 to 6 by showDurations, where index 1 reads today and index 2 reads
     * tomorrow.
     */
    @BindView(R.id.tv_day_1)
    TextView tvDay1;
    @BindView(R.id.tv_day_2)
    TextView tvDay2;
    @BindView(R.id.tv_day_3)
    TextView tvDay3;
    @BindView(R.id.tv_day_4)
    TextView tvDay4;
    @BindView(R.id.tv_day_5)
    TextView tvDay5;
    @BindView(R.id.tv_day_6)
    TextView tvDay6;
    @BindView(R.id.tv_day_7)
    TextView tvDay7;
    /**
     * Quota labels that pair index by index with the day labels; tvCredit1 also gets a background
     * that depends on lastDayCheckedIn.
     */
    @BindView(R.id.tv_credit_1)
    TextView tvCredit1;
    @BindView(R.id.tv_credit_2)
    TextView tvCredit2;
    @BindView(R.id.tv_credit_3)
    TextView tvCredit3;
    @BindView(R.id.tv_credit_4)
    TextView tvCredit4;
    @BindView(R.id.tv_credit_5)
    TextView tvCredit5;
    @BindView(R.id.tv_credit_6)
    TextView tvCredit6;
    @BindView(R.id.tv_credit_7)
    TextView tvCredit7;
    @BindView(R.id.gridview)
    GridView mGridView;
    @BindView(R.id.layout_listview)
    ListView layoutlistview;
    @BindView(R.id.tb_signin_switch)
    ToggleButton tbSigninSwitch;
    @BindView(R.id.tv_integral_details)
    TextView tvIntegralDetails;
    @BindView(R.id.tv_integral_number)
    TextView tvIntegralNumber;
    @BindView(R.id.sv_layout)
    ScrollView svLayout;
    @BindView(R.id.gallery_divider)
    View gallery_divider;
    @BindView(R.id.tv_sign_in)
    TextView tvSignIn;
    @BindView(R.id.tv_tip1)
    TextView tvTip1;
    @BindView(R.id.tv_tip2)
    TextView tvTip2;
    @BindView(R.id.iv_close)
    RelativeLayout ivClose;
    @BindView(R.id.layout_header_view)
    RelativeLayout layoutHeaderView;
    @BindView(R.id.layout_slidingdrawer)
    RelativeLayout layoutSlidingdrawer;
    @BindView(R.id.root_view)
    FrameLayout rootView;
    @BindView(R.id.iv_about_integral)
    ImageView ivAboutIntegral;
    @BindView(R.id.layout_price)
    LinearLayout layoutPrice;
    @BindView(R.id.integral_banner_pager)
    GalleryViewPager integralBannerPager;
    @BindView(R.id.tv_day_number)
    TextView tvDayNumber;
    /**
     * Overlay shown whenever the drawer is open so that touches never reach the views behind it;
     * tapping it calls unlockInteraction.
     */
    @BindView(R.id.view_bg_transparent)
    View viewBgTransparent;

    /**
     * Quota text padded with spaces by showDurations; it stays empty until durations arrive, so
     * tips drawn earlier show no number.
     */
    private String todayQuota = "";
    //明天的积分模板
    private String tomorrowQuota = "";
    /**
     * Stays null when the account lookup throws, and every credit request below is skipped while
     * it is blank.
     */
    private String userId;
    private ViewPagerAdapter bannerAdapter;
    private List<MainBannerData.ResultBean> bannerList;
    private CreditGridAdapter menuGridAdapter;
    private List<MainMenuData.ResultBean> menuList;
    private CreditTaskAdapter taskListAdapter;
    private MainPresenter menuPresenter;
    private CreditPresenter creditTaskPresenter;
    private String creditTotal;
    private ActionPresenter checkInPresenter;

    /**
     * Read from the first duration entry; it keeps its previous value when the duration list has
     * two or fewer items.
     */
    boolean lastDayCheckedIn;
    /**
     * Set by showCheckin and read by showDurations, so the tips match the latest known state
     * whichever response arrives first.
     */
    private boolean checkInStatus = false;
    /**
     * Kept as a string from the check-in response; showActionResult parses it with Integer.valueOf
     * to show the count plus one.
     */
    private String checkInDays = "0";
    /**
     * True until the first showCheckin result, which then unlocks at once instead of after a
     * delay; onResume also skips reloading while it is true.
     */
    private boolean firstLoad = true;

    @Override
    public int viewBindLayout() {
        return R.layout.activity_integral;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        // Views must be bound before anything below touches them; registering here lets
        // onNetConnect and onOpenCredit receive events until onDestroy unregisters.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        NetworkErrorView.showOrHideErrorView(this, rootView, layoutSlidingdrawer);

        svLayout.smoothScrollTo(0, 0);

        // The account chain can throw when no account is loaded, which leaves userId null.
        try {
            userId = AccountManager.getInstance().getAccountInfo().user.userId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        setLeftVisiable(true);
        setMiddleText("签到");

        initMenuGrid();

        // Starts unlocked and closed; showCheckin later decides whether to lock.
        drawer.close();
        viewBgTransparent.setVisibility(View.GONE);
        // Swaps the pull and push handles and shows the overlay, so opening the drawer by gesture
        // blocks the page just as lockInteraction does.
        drawer.setOnDrawerOpenListener(new CustomSlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                ivPullClose.setVisibility(View.GONE);
                ivPushClose.setVisibility(View.VISIBLE);
                viewBgTransparent.setVisibility(View.VISIBLE);
            }
        });

        drawer.setOnDrawerCloseListener(new CustomSlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                ivPullClose.setVisibility(View.VISIBLE);
                ivPushClose.setVisibility(View.GONE);
                viewBgTransparent.setVisibility(View.GONE);
            }
        });

        // The switch is restored before its listener is attached, so this setChecked fires no
        // tracking or toast; when enabled, the reminder is re-armed on every entry.
        boolean checkIn = AlfarPreferences.isCheckIn();
        if (checkIn) {
            tbSigninSwitch.setChecked(true);
            LocalPushManager.openCheckInNotice(this);
        } else {
            tbSigninSwitch.setChecked(false);
        }

        tbSigninSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Analytics.track("checkin::checkinSwitchClick");
                if (isChecked) {
                    LocalPushManager.openCheckInNotice(CreditActivity.this);
                    ToastUtil.showShortToast(CreditActivity.this, "开启签到提醒功能");
                } else {
                    LocalPushManager.closeCheckInNotice(CreditActivity.this);
                    ToastUtil.showShortToast(CreditActivity.this, "关闭签到提醒功能");
                }
            }
        });


        // Presenters attach before any load call because every result is delivered back through
        // this activity's view methods.
        creditTaskPresenter = new CreditPresenter(new CreditRepository());
        creditTaskPresenter.attachView(this);
        checkInPresenter = new ActionPresenter(new CreditRepository());
        checkInPresenter.attachView(this);

        menuPresenter = new MainPresenter(new MainRepository());
        menuPresenter.attachView(this);
        // "CHECK_IN" selects the banner and menu set for this page; results come back in
        // showBannerList and showMenus.
        menuPresenter.loadBanners("CHECK_IN");
        menuPresenter.loadMenus("CHECK_IN");

        loadCreditData();
        taskListAdapter = new CreditTaskAdapter(this);
        layoutlistview.setAdapter(taskListAdapter);

        // Tapping the overlay dismisses the drawer and restores clicks.
        viewBgTransparent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unlockInteraction();
            }
        });
    }

    /**
     * Skipped on the first resume, since viewInit already loaded everything; on later resumes only
     * the check-in state and tasks are fetched again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!firstLoad) {
            if (StringUtil.isNotBlank(userId)) {
                creditTaskPresenter.loadCheckin(userId);
                creditTaskPresenter.loadTasks(userId);
            }
            firstLoad = false;
        }
    }

    /**
     * Fires four independent requests whose results land in showCreditTotal, showCheckin,
     * showTasks and showDurations; it is also rerun when the network reconnects.
     */
    private void loadCreditData() {
        if (StringUtil.isNotBlank(userId)) {
            //获取精灵币额度
            creditTaskPresenter.loadCreditTotal(userId);
            //获取签到信息
            creditTaskPresenter.loadCheckin(userId);
            //获取任务列表
            creditTaskPresenter.loadTasks(userId);
            //获取近期精灵币
            creditTaskPresenter.loadDurations(userId);
        }
    }

    /**
     * Same as loadCreditData minus durations; used after a successful check-in, when the quota
     * strip itself does not change.
     */
    private void reloadCreditData() {
        if (StringUtil.isNotBlank(userId)) {
            //获取精灵币额度
            creditTaskPresenter.loadCreditTotal(userId);
            //获取签到信息
            creditTaskPresenter.loadCheckin(userId);
            //获取任务列表
            creditTaskPresenter.loadTasks(userId);
        }
    }

    /**
     * Opens the drawer, disables the header and menu grid, and shows the overlay to absorb touches
     * behind it.
     */
    private void lockInteraction() {
        drawer.open();
        layoutHeaderView.setClickable(false);
        layoutHeaderView.setFocusable(false);
        mGridView.setClickable(false);
        mGridView.setFocusable(false);
        viewBgTransparent.setVisibility(View.VISIBLE);

    }

    /**
     * Exact reverse of lockInteraction; it is safe to call when already unlocked because each step
     * just sets a state.
     */
    private void unlockInteraction() {
        drawer.close();
        layoutHeaderView.setFocusable(true);
        layoutHeaderView.setClickable(true);
        mGridView.setFocusable(true);
        mGridView.setClickable(true);
        viewBgTransparent.setVisibility(View.GONE);
    }

    /**
     * Waits 3000 ms so the just-updated check-in display stays visible before the drawer closes.
     */
    private void scheduleUnlock() {
        ThreadUtil.postDelayed(new Runnable() {
            @Override
            public void run() {
                unlockInteraction();
            }
        }, 3000);
    }

    /**
     * Click positions index into menuList, which showMenus also hands to the adapter, so grid
     * positions and list items line up.
     */
    private void initMenuGrid() {
        menuGridAdapter = new CreditGridAdapter(this);
        mGridView.setAdapter(menuGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Map<String, String> map = new HashMap<>();
                map.put("标题", menuList.get(i).getTitle());
                Analytics.track("checkin::menu::menuClick", map);
                // Source label built as page, slot and menu title, passed to the router along with
                // the link type and identifier.
                String push = "签到页-金刚位" + "-" + menuList.get(i).getTitle();
                IntentRouter.jumpTo(CreditActivity.this, menuList.get(i).getLinkedItemType(), menuList.get(i).getLinkedItemIdentifier(), menuList.get(i).getTitle(), push, "");

            }
        });
    }

    @OnClick({R.id.iv_close, R.id.tv_integral_details, R.id.iv_about_integral, R.id.tv_sign_in})
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_integral_details:
                IntentRouter.openCoinDetails(this, creditTotal);
                break;
            case R.id.iv_about_integral:
                IntentRouter.openWebWithTitle(this, APIConfig.getInstance().getWebHost() + "/credit-intro", "精灵币说明");
                break;
            case R.id.tv_sign_in:
                // The double-click guard stops repeated posts; the outcome arrives in
                // showActionResult or showError(ErrorWrapper).
                if (!AppInfoUtils.isFastDoubleClick()) {
                    UserActionRequest request = new UserActionRequest("200001", "", userId);
                    checkInPresenter.postAction(request);
                }
                break;
        }
    }

    /**
     * 初始化Banner以及点击跳转
     */
    public void setupBanner() {
        // A fresh adapter is built on every banner result; the offscreen limit of 2 keeps
        // neighbouring pages alive for the depth transformer.
        bannerAdapter = new ViewPagerAdapter();
        integralBannerPager.setPageMargin(20);
        integralBannerPager.setOffscreenPageLimit(2);
        integralBannerPager.setAdapter(bannerAdapter);
        integralBannerPager.setCurrentItem(2);
        integralBannerPager.setPageTransformer(true, new DepthPageTransformer());

        // With a null or empty list, the pager, divider and price block are all hidden, so no
        // empty gallery appears.
        if (bannerList != null && bannerList.size() != 0) {
            integralBannerPager.setVisibility(View.VISIBLE);
            gallery_divider.setVisibility(View.VISIBLE);
            layoutPrice.setVisibility(View.VISIBLE);
            addBannerViews(bannerList);
        } else {
            integralBannerPager.setVisibility(View.GONE);
            gallery_divider.setVisibility(View.GONE);
            layoutPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates one page per banner and tags it with its index; the final local copy gives each
     * click listener its own banner.
     */
    public void addBannerViews(List<MainBannerData.ResultBean> bannerList) {
        if (bannerList != null) {
            // 加载Banner数据
            LayoutInflater inflater = LayoutInflater.from(CreditActivity.this);
            List<View> views = new ArrayList<>();
            for (int i = 0; i < bannerList.size(); i++) {
                View v = inflater.inflate(R.layout.view_integral_banner_view, null);
                ImageView imgFocus = (ImageView) v.findViewById(R.id.img_focus);
                ImageLoader.getInstance().display(bannerList.get(i).getCfUrl(), imgFocus);
                v.setTag(i);
                final MainBannerData.ResultBean banner = bannerList.get(i);
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Map<String, String> map = new HashMap<>();
                        map.put("标题", banner.getCfTitle());
                        Analytics.track("checkin::banner::bannerClick", map);

                        String push = "签到页-轮播图" + "-" + banner.getCfTitle();
                        IntentRouter.jumpByLinkType(CreditActivity.this, banner.getLinkedItemType(), banner.getLinkedItemIdentifier(), push);
                    }
                });
                views.add(v);
            }
            bannerAdapter.setViews(views);
        }
    }

    /**
     * Builds the same sentence twice, once with the quota highlighted red and once white; before
     * check-in it uses today's quota, after it uses tomorrow's. For example, todayQuota " 5 " is
     * formatted into the template, and colorSpan then colours that " 5 " substring.
     */
    private void updateTips(boolean checkInStatus) {
        String tomorrow = getString(R.string.crdit_tomrrow_tip);
        String today = String.format(getString(R.string.crdit_today_tip), todayQuota);
        String tomorrowStr = String.format(tomorrow, tomorrowQuota);

        CharSequence todayStrColor = StringUtil.colorSpan(Color.RED, today, todayQuota);
        CharSequence todayStrWhite = StringUtil.colorSpan(Color.WHITE, today, todayQuota);
        CharSequence tomorrowStrColor = StringUtil.colorSpan(Color.RED, tomorrowStr, tomorrowQuota);
        CharSequence tomorrowStrWhite = StringUtil.colorSpan(Color.WHITE, tomorrowStr, tomorrowQuota);

        if (checkInStatus) {
            tvTip1.setText(tomorrowStrColor);
            tvTip2.setText(tomorrowStrWhite);
        } else {
            tvTip1.setText(todayStrColor);
            tvTip2.setText(todayStrWhite);
        }
    }


    @Override
    public void showLoading() {

    }

    /**
     * Stored so the details link can pass the latest total to the coin-details page.
     */
    @Override
    public void showCreditTotal(CreditTotalModel totalModel) {
        creditTotal = totalModel.getCredit();
        tvIntegralNumber.setText(creditTotal);
    }

    @Override
    public void showTasks(List<CreditTaskModel> tasks) {
        taskListAdapter.setData(tasks);
        ToastUtil.setListViewHeight(layoutlistview);
    }

    @Override
    public void showTaskGroups(List<CreditTaskGroupModel> taskGroups) {

    }

    /**
     * Entry 0 is the previous day, 1 is today, 2 is tomorrow, and the rest show formatted dates.
     * Given seven entries, todayQuota comes from entry 1 and tomorrowQuota from entry 2.
     */
    @Override
    public void showDurations(List<CreditUserDurationEntity> duraions) {
        if (duraions != null && duraions.size() > 2) {
            todayQuota = " " + duraions.get(1).getCreditQuota() + " ";
            lastDayCheckedIn = duraions.get(0).isLastDayCheckIn();
            tomorrowQuota = " " + duraions.get(2).getCreditQuota() + " ";
        }
        if (lastDayCheckedIn) {
            tvCredit1.setBackgroundResource(R.mipmap.icon_last_day);
        } else {
            tvCredit1.setBackgroundResource(R.mipmap.icon_lastday_uncheck);
        }
        List<TextView> dayTexts = new ArrayList<>();
        List<TextView> creditTexts = new ArrayList<>();
        dayTexts.add(tvDay1);
        dayTexts.add(tvDay2);
        dayTexts.add(tvDay3);
        dayTexts.add(tvDay4);
        dayTexts.add(tvDay5);
        dayTexts.add(tvDay6);
        dayTexts.add(tvDay7);
        creditTexts.add(tvCredit1);
        creditTexts.add(tvCredit2);
        creditTexts.add(tvCredit3);
        creditTexts.add(tvCredit4);
        creditTexts.add(tvCredit5);
        creditTexts.add(tvCredit6);
        creditTexts.add(tvCredit7);
        // A null list or one longer than seven makes the loop throw; the catch leaves any labels
        // already set in place and still refreshes the tips.
        try {
            for (int i = 0; i < duraions.size(); i++) {
                CreditUserDurationEntity entity = duraions.get(i);
                // 显示日期
                if (i == 1) {
                    dayTexts.get(i).setText("今天");
                } else if (i == 2) {
                    dayTexts.get(i).setText("明天");
                } else {
                    // Short date with dashes turned into dots for the label.
                    String date = DateUtil.formatShortDate(entity.getDate());
                    dayTexts.get(i).setText(date.replace("-", "."));
                }

                // 显示额度
                creditTexts.get(i).setText("+" + entity.getCreditQuota());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateTips(checkInStatus);
    }

    /**
     * A reconnect triggers the full four-request load, durations included.
     */
    @Subscribe
    public void onNetConnect(NetworkModel networkModel) {
        loadCreditData();
    }

    /**
     * Another part of the app can post this event to block the page behind the drawer.
     */
    @Subscribe
    public void onOpenCredit(OpenCreditEvent event) {
        lockInteraction();
    }

    /**
     * When checked in, the button shows the day count and is disabled. The unlock is immediate on
     * the first result and delayed on later ones, such as after a resume or a post-check-in
     * reload. When not checked in, the button is re-enabled and the page is locked.
     */
    @Override
    public void showCheckin(CreditUserCheckinEntity checkinEntity) {
        checkInStatus = checkinEntity.isCheckInStatus();
        checkInDays = checkinEntity.getCheckInDays();
        if (checkInStatus) {
            tvSignIn.setText(String.format(getString(R.string.checkInTip), checkInDays));
            tvSignIn.setClickable(false);
            tvSignIn.setSelected(true);
            tvSignIn.setTextSize(12);
            tvSignIn.setTextColor(Color.BLACK);
            if (firstLoad) {
                unlockInteraction();
            } else {
                scheduleUnlock();
            }
        } else {
            tvSignIn.setText("签到");
            tvSignIn.setClickable(true);
            tvSignIn.setSelected(false);
            tvSignIn.setTextSize(20);
            tvSignIn.setTextColor(Color.RED);
            lockInteraction();
        }
        updateTips(checkInStatus);
        // Cleared only after the first result has chosen the immediate unlock path.
        firstLoad = false;
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String message) {

    }


    @Override
    public void showBannerList(List<MainBannerData.ResultBean> banners) {
        this.bannerList = banners;
        setupBanner();
    }

    /**
     * Sets the column count to the number of menus, so all entries sit in one row; an empty or
     * null list hides the grid.
     */
    @Override
    public void showMenus(List<MainMenuData.ResultBean> menus) {
        this.menuList = menus;
        if (menuList != null && menuList.size() != 0) {
            mGridView.setVisibility(View.VISIBLE);
            menuGridAdapter.setData(menuList);
            mGridView.setNumColumns(menuList.size());
        } else {
            mGridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProducts(MainProductData productData) {

    }

    /**
     * Undoes the EventBus registration and the presenter attachments made in viewInit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        menuPresenter.detachView();
        creditTaskPresenter.detachView();
        checkInPresenter.detachView();
    }

    @Override
    public void showActionResult(ActionPostResponse response) {
        ToastUtil.showShortToast(this, "签到成功");
        // Shows the count optimistically: checkInDays "3" becomes 4 before the reload confirms it.
        tvSignIn.setText(String.format(getString(R.string.checkInTip), (Integer.valueOf(checkInDays) + 1) + ""));
        tvSignIn.setClickable(false);
        tvSignIn.setSelected(true);
        tvSignIn.setTextSize(12);
        tvSignIn.setTextColor(Color.BLACK);
        // The drawer stays open for three seconds; the following reload calls showCheckin again,
        // which schedules another delayed unlock because firstLoad is already false.
        scheduleUnlock();
        AlfarPreferences.setCheckInToday();
        //签到成功需要更新额度
        reloadCreditData();
        // Records the check-in both through AlfarPreferences and in the shared-preference flag
        // that other screens can read.
        PrefsUtil.putBoolean(this, "file_params_data", "is_checkin", true);
    }

    /**
     * The ErrorWrapper overload reports a failed check-in and clears the stored check-in flag; the
     * String overload does nothing.
     */
    @Override
    public void showError(ErrorWrapper error) {
        ToastUtil.showShortToast(this, "签到失败");
        PrefsUtil.putBoolean(this, "file_params_data", "is_checkin", false);
    }
}
