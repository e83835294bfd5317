/*
 * Shows one loan product, lets the user pick an amount and a term, previews what that choice
 * costs, and starts an application or a share. The Loan from the intent is drawn right away, and
 * LoanDetailPresenter then reloads it by product id; showLoan redraws it, and the popup listener
 * can swap in another loan. Every figure comes from LoanCalculator reading the shared loan,
 * amountSeekBar and selectedPeriod. SINGLE products show a pie graph and totals, and MULTI
 * products show monthly and total repayment. Apply goes through submitOrder, showPostOrder and the
 * web view. An OK result from that web view loads the list that feeds the recommendation popup.
 */
package com.megvii.alfar.ui.loan.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.analytics.LoanProductUtils;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.core.User;
import com.megvii.alfar.core.UserModelHelper;
import com.megvii.alfar.data.LoanRepository;
import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.common.ErrorWrapper;
import com.megvii.alfar.data.model.credit.ActionPostResponse;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.data.model.loan.LoanAuthData;
import com.megvii.alfar.data.model.loan.LoanPeriodData;
import com.megvii.alfar.data.model.loan.PostOrderData;
import com.megvii.alfar.data.remote.request.OrderRequest;
import com.megvii.alfar.data.remote.request.UserActionRequest;
import com.megvii.alfar.ui.credit.action.ActionPresenter;
import com.megvii.alfar.ui.credit.action.ActionView;
import com.megvii.alfar.ui.common.webview.sonic.SonicProloadManage;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.alfar.util.BairongReporter;
import com.megvii.alfar.util.ViewStyles;
import com.megvii.common.ui.holographlibrary.PieGraph;
import com.megvii.common.ui.holographlibrary.PieSlice;
import com.megvii.common.util.AppInfoUtils;
import com.megvii.common.util.DensityUtil;
import com.megvii.common.log.Logger;
import com.megvii.common.util.NumberUtil;
import com.megvii.common.util.StringUtil;
import com.megvii.common.util.ToastUtil;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoanDetailActivity extends BaseActivity implements View.OnClickListener, ActionView, LoanDetailView {
    private static final String TAG = "LoanDetailActivity";
    public static final String EXTRA_PRODUCT_ID = "productId";
    public static final String EXTRA_LOAN_DATA = "loanData";
    /**
     * Request code for the application web view; onActivityResult loads recommendations only for
     * this code.
     */
    public static final int REQUEST_CODE_APPLY = 1001;
    public static final String EXTRA_FROM = "from";

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_des)
    TextView tvDes;
    @BindView(R.id.tv_term_or)
    TextView mTvPeriodOr;
    @BindView(R.id.tv_month_repayment)
    TextView mTvMonthRepayment;
    @BindView(R.id.tv_many_repayment)
    TextView mTvManyRepayment;

    /**
     * Id used for the remote reload; when the intent has none, viewInit takes it from the passed
     * loan.
     */
    private String productId;
    /**
     * The product currently shown. It starts as the intent extra (which may be null), is replaced
     * by showLoan, and can be swapped again by the recommendation popup.
     */
    private Loan loan;
    private MyHorizontalScrollView periodScrollView;
    private GridView periodGridView;
    private SeekBar amountSeekBar;
    private ListView authListView;

    private PeriodGridAdapter periodAdapter;
    private LoanAuthAdapter authAdapter;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.layout_once)
    LinearLayout mOnceLayout;
    @BindView(R.id.layout_many)
    RelativeLayout mManyLayout;

    @BindView(R.id.btn_apply)
    TextView mBtnApply;
    @BindView(R.id.ll_text_detail)
    LinearLayout mLLTextDetail;

    private LoanDetailPresenter loanPresenter;
    private ActionPresenter actionPresenter;

    /**
     * Last non-empty material list given to showAuth.
     */
    private List<LoanAuthData.ResultBean> authResults;
    private List<LoanPeriodData> periodList;
    /**
     * Term read by the calculators; setupPeriods sets it to the first option, and grid clicks
     * change it.
     */
    private LoanPeriodData selectedPeriod;
    @BindView(R.id.tv_checkin_tips)
    TextView mTvCheckinTips;
    /**
     * Preloaded web session for the loan's link, destroyed in onDestroy.
     */
    private SonicSession sonicSession;

    private PieGraph pieGraph;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_repayment)
    TextView mTvRepayment;
    @BindView(R.id.iv_back)
    ImageView ivBack;

    @BindView(R.id.auth_divider)
    View authDivider;
    @BindView(R.id.tv_amount_1)
    TextView mTvAmount1;
    @BindView(R.id.tv_amount_2)
    TextView mTvAmount2;
    @BindView(R.id.ll_auth)
    RelativeLayout llAuth;

    /**
     * Entry source from the intent; it goes into analytics events, the auth adapter and the web
     * view route.
     */
    private String from;
    /**
     * List position from LoanProductUtils for the loan's area; it is set only when the intent
     * carried a loan.
     */
    private String listPosition;
    private Loan recommendLoan;
    /**
     * Counts resumes so that onResume can skip the page-start event that viewInit already sent on
     * first display.
     */
    private int resumeCount;


    @Override
    public int viewBindLayout() {
        return R.layout.activity_loan_detail;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        // Binding must run before anything touches the @BindView fields below, including llAuth in
        // setupAuthList.
        toggleHeaderVisiable(false);
        unbinder = ButterKnife.bind(this);
        loan = (Loan) getIntent().getSerializableExtra(EXTRA_LOAN_DATA);
        productId = getIntent().getStringExtra(EXTRA_PRODUCT_ID);
        from = getIntent().getStringExtra(EXTRA_FROM);
        loanPresenter = new LoanDetailPresenter(new LoanRepository());
        // Both presenters are attached before any load starts, so callbacks such as showLoan have
        // a view to reach.
        loanPresenter.attachView(this);
        actionPresenter = new ActionPresenter(new CreditRepository());
        actionPresenter.attachView(this);
        // The grid and the auth list are set up even without a loan, because showLoan may bind
        // data into them later.
        setupPeriodGrid();
        setupAuthList();
        if (loan != null) {
            bindLoan();
            listPosition = LoanProductUtils.getAreaPosition(loan.getArea());
        }
        // When only a loan object was passed, its numeric id becomes the id used for the reload,
        // so the product is always refreshed from the server whenever either extra is present.
        if (productId == null && loan != null) {
            productId = String.valueOf(loan.getId());
        }
        if (productId != null) {
            showLoading();
            loanPresenter.loadLoan(productId);
        }
        updateShareVisibility();
        // Sends nothing if no loan came with the intent; showLoan sends the event later in that
        // case.
        trackPageStart();

    }

    /**
     * Sends the page-start event with the source, the product name and their combination joined by
     * an underscore. The list position is included only when it is not blank.
     */
    private void trackPageStart() {
        if (loan != null) {
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("来源", from);
            attributes.put("产品名称", loan.getName());
            attributes.put("来源加产品", from + "_" + loan.getName());
            if (StringUtil.isNotBlank(listPosition)) {
                attributes.put("列表产品位置", listPosition);
            }
            Analytics.track("loan::product::pageStart", attributes);
        }
    }

    /**
     * Hides both the share button and the tip when sharing is disabled by config. Otherwise the
     * tip fades out on its own.
     */
    private void updateShareVisibility() {
        if (APIConfig.isShareDisabled()) {
            ivShare.setVisibility(View.GONE);
            mTvCheckinTips.setVisibility(View.GONE);
        } else {
            ivShare.setVisibility(View.VISIBLE);
            fadeOutCheckinTips();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadMaterials();
        // The first resume follows viewInit, which has already tracked the page start, so only
        // later resumes (returning from another screen) send it again.
        if (resumeCount > 0) {
            trackPageStart();
        }
        resumeCount++;
    }

    /**
     * Asks the presenter for the loan's material list; the reply arrives in showAuth. Without a
     * loan this does nothing.
     */
    private void loadMaterials() {
        if (loan != null) {
            loanPresenter.loadLoanAuth(loan.getMaterials());
        }
    }


    /**
     * setupPeriods must come before setupAmountSeekBar: the seek bar may fire its listener while
     * it is being set up, and that listener reads selectedPeriod. Products whose type is neither
     * SINGLE nor MULTI get only their title, description, term grid and seek bar.
     */
    private void bindLoan() {
        if (loan != null) {
            tvTitle.setText(loan.getName());
            tvDes.setText(loan.getDescription());
            setupPeriods();
            setupAmountSeekBar();
            if ("SINGLE".equals(loan.getProductType())) {
                mOnceLayout.setVisibility(View.VISIBLE);
                mManyLayout.setVisibility(View.GONE);
                // A fixed-length product is labelled as a single term; otherwise the label
                // introduces a range.
                if (loan.getMinimumPeriodInDays() == loan.getMaximumPeriodInDays()) {
                    mTvPeriodOr.setText("贷款期限：" + LoanCalculator.formatPeriodText(loan));
                } else {
                    mTvPeriodOr.setText("期限范围：" + LoanCalculator.formatPeriodText(loan));
                }
                updatePieGraph();
                updateRepaymentText();
            } else if ("MULTI".equals(loan.getProductType())) {
                mOnceLayout.setVisibility(View.GONE);
                mManyLayout.setVisibility(View.VISIBLE);
                mTvPeriodOr.setText("贷款期限(" + LoanCalculator.getPeriodUnit(loan) + ")");
                mTvMonthRepayment.setText(LoanCalculator.formatMonthlyPayment(loan, amountSeekBar, selectedPeriod));
                mTvManyRepayment.setText(LoanCalculator.formatTotalRepayment(loan, amountSeekBar, selectedPeriod));
            }
        }
    }

    /**
     * The alpha animation runs 3.5 s, but the tip is set GONE after 3 s, so it vanishes before it
     * has fully faded.
     */
    private void fadeOutCheckinTips() {
        AlphaAnimation mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(3500);
        mTvCheckinTips.setAnimation(mHideAnimation);
        mHideAnimation.start();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // ButterKnife's unbind sets bound fields to null, so the delayed task
                            // may run after onDestroy and find no view.
                            if (mTvCheckinTips != null) {
                                mTvCheckinTips.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }
        }, 3000);//3秒后

    }

    /**
     * Each seek bar step is one per-change amount. Each cast applies to the amount before the
     * integer division. For example, with a min of 1000, a max of 5000 and a step of 500, max = 10
     * - 2 = 8 and the start progress is (int)(8 * 0.75) = 6. A fixed amount of 3000 with a step of
     * 500 gives max 6, and the bar is then pinned at 6 and disabled.
     */
    private void setupAmountSeekBar() {
        if (loan != null) {
            amountSeekBar = (SeekBar) findViewById(R.id.seekbar);
            int max;
            if (loan.getMinimumAmount() == loan.getMaximumAmount()) {
                max = (int) loan.getMaximumAmount() / loan.getPerChangeAmount();
            } else {
                max = (int) loan.getMaximumAmount() / loan.getPerChangeAmount() - (int) loan.getMinimumAmount() / loan.getPerChangeAmount();
            }
            amountSeekBar.setMax(max);
            // The progress is set before the listener is attached, so the price is written by hand
            // on the next line.
            amountSeekBar.setProgress((int) (max * 0.75));
            mTvPrice.setText(NumberUtil.formatMoney(Integer.parseInt(LoanCalculator.formatAmount(loan, amountSeekBar))));
            amountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Every move re-reads the amount through LoanCalculator and refreshes
                    // whichever figures this product type shows.
                    mTvPrice.setText(NumberUtil.formatMoney(Integer.parseInt(LoanCalculator.formatAmount(loan, amountSeekBar))));
                    if ("SINGLE".equals(loan.getProductType())) {
                        updatePieGraph();
                        updateRepaymentText();
                    } else if ("MULTI".equals(loan.getProductType())) {
                        mTvMonthRepayment.setText(LoanCalculator.formatMonthlyPayment(loan, amountSeekBar, selectedPeriod));
                        mTvManyRepayment.setText(LoanCalculator.formatTotalRepayment(loan, amountSeekBar, selectedPeriod));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The chosen amount is reported once, when the drag ends, not on every step.
                    Map<String, Object> attributes = new HashMap<>();
                    attributes.put("选择的提现金额", Integer.parseInt(LoanCalculator.formatAmount(loan, amountSeekBar)));
                    Analytics.track("product::amountChoose", attributes);
                }
            });
            if (loan.getMinimumAmount() == loan.getMaximumAmount()) {
                // This call comes after the listener is attached, so pinning a fixed amount also
                // refreshes the price and the repayment figures.
                amountSeekBar.setProgress(max);
                amountSeekBar.setEnabled(false);
            } else {
                amountSeekBar.setEnabled(true);
            }

        }


    }

    /**
     * The graph is looked up and sized only once; later calls clear the old slices so that slices
     * do not pile up.
     */
    private void updatePieGraph() {
        if (pieGraph == null) {
            pieGraph = (PieGraph) findViewById(R.id.piegraph);
            pieGraph.setThickness(DensityUtil.dpToPx(this, 22.0F));
        } else {
            pieGraph.removeSlices();
        }
        double interest = LoanCalculator.calculateInterest(loan, amountSeekBar, selectedPeriod);
        double commission = LoanCalculator.calculateCommission(loan, amountSeekBar);
        double netAmount = LoanCalculator.calculateNetAmount(loan, amountSeekBar);
        // The cost share is truncated to an int, and the second slice takes the rest, so the two
        // slices always add up to 100.
        int percent = (int) LoanCalculator.calculatePercentage(interest + commission, netAmount);
        PieSlice slice1 = new PieSlice();
        slice1.setColor(Color.parseColor("#a602d0"));
        slice1.setValue((float) percent);
        pieGraph.addSlice(slice1);
        PieSlice slice2 = new PieSlice();
        slice2.setColor(Color.parseColor("#ff6000"));
        slice2.setValue((float) (100 - percent));
        pieGraph.addSlice(slice2);
    }

    private void setupPeriodGrid() {
        periodScrollView = (MyHorizontalScrollView) findViewById(R.id.hscrollview);
        periodGridView = (GridView) findViewById(R.id.gridview);
        periodAdapter = new PeriodGridAdapter(this);
        periodGridView.setAdapter(periodAdapter);
        periodGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every flag before setting the clicked one, so only one term is marked
                // selected.
                LoanPeriodData selected = periodList.get(position);
                for (LoanPeriodData item : periodList) {
                    item.setSelected(false);
                }
                selected.setSelected(true);
                selectedPeriod = selected;
                periodAdapter.notifyDataSetChanged();
                // Scrolls the horizontal container to the offset that LoanCalculator computes for
                // this position, animated over 500 ms.
                int scrollX = LoanCalculator.calculateTermGridWidth(getApplicationContext(), position);
                periodScrollView.smoothScrollTo(scrollX, 0, 500);
                if ("SINGLE".equals(loan.getProductType())) {
                    updatePieGraph();
                    updateRepaymentText();
                } else if ("MULTI".equals(loan.getProductType())) {
                    mTvMonthRepayment.setText(LoanCalculator.formatMonthlyPayment(loan, amountSeekBar, selectedPeriod));
                    mTvManyRepayment.setText(LoanCalculator.formatTotalRepayment(loan, amountSeekBar, selectedPeriod));
                }
                Analytics.track("product::periodChoose");
            }
        });

    }

    /**
     * The auth section starts hidden and is shown only when showAuth receives a non-empty result.
     * The list is made non-focusable.
     */
    private void setupAuthList() {
        authListView = (ListView) findViewById(R.id.listview);
        authAdapter = new LoanAuthAdapter(this, from);
        authListView.setAdapter(authAdapter);
        authListView.setFocusable(false);
        llAuth.setVisibility(View.GONE);
        authDivider.setVisibility(View.GONE);
    }


    /**
     * The total repayment is the net amount plus interest plus commission. The two lines below
     * split that total into the amount received and the costs.
     */
    private void updateRepaymentText() {
        double interest = LoanCalculator.calculateInterest(loan, amountSeekBar, selectedPeriod);
        double commission = LoanCalculator.calculateCommission(loan, amountSeekBar);
        mTvRepayment.setText(NumberUtil.formatDecimal(LoanCalculator.calculateNetAmount(loan, amountSeekBar) + interest + commission));
        mTvAmount1.setText("到账金额：" + NumberUtil.formatDecimal(LoanCalculator.calculateNetAmount(loan, amountSeekBar)) + "元");
        mTvAmount2.setText("利息和费用：" + NumberUtil.formatDecimal(interest + commission) + "元");
    }


    /**
     * A null list leaves the grid empty and selectedPeriod unchanged. An empty list sets the data
     * but selects nothing.
     */
    private void setupPeriods() {
        periodList = LoanCalculator.buildPeriodOptions(loan);
        if (periodList != null) {
            periodAdapter.setData(periodList);
            ViewStyles.setupLoanTermGrid(this, periodGridView);
            if (periodList.size() > 0) {
                periodList.get(0).setSelected(true);
                selectedPeriod = periodList.get(0);
            }
        }
    }

    @Override
    public void showAuth(LoanAuthData authData) {
        // A null or empty result hides the heading, the divider and the list.
        if (authData.getResult() != null && authData.getResult().size() != 0) {
            llAuth.setVisibility(View.VISIBLE);
            authDivider.setVisibility(View.VISIBLE);
            authListView.setVisibility(View.VISIBLE);
            authResults = authData.getResult();
            authAdapter.setData(authResults);
            // Runs after setData, so it works on the new items.
            ToastUtil.setListViewHeight(authListView);
        } else {
            llAuth.setVisibility(View.GONE);
            authDivider.setVisibility(View.GONE);
            authListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideAuthLoading() {

    }

    @Override
    public void showLoan(Loan loan) {
        // When the screen opened with only an id, the materials and page-start tracking were
        // skipped earlier. They run here, after the field is set, because loadMaterials reads
        // this.loan.
        if (this.loan == null) {
            this.loan = loan;
            loadMaterials();
            trackPageStart();
        }
        this.loan = loan;
        // Always rebinds, so server values replace whatever the intent's copy showed.
        bindLoan();

        // Pre-creates a web session for the loan's link so the apply page can open faster; loans
        // without a link skip this.
        if (this.loan != null && StringUtil.isNotBlank(this.loan.getElink())) {
            SonicSessionConfig.Builder configBuilder = new SonicSessionConfig.Builder();
            configBuilder.setSupportLocalServer(true);
            SonicEngine.getInstance().preCreateSession(this.loan.getElink(), configBuilder.build());

            sonicSession = SonicProloadManage.proLoadUrl(this, getIntent(), this.loan.getElink(), this.loan.getName());

        }
    }

    @Override
    public void showPostOrder(PostOrderData postData) {
        // Falls back to the loan's own link when the server gives no redirect URL.
        String redirectUrl = postData != null && StringUtil.isNotBlank(postData.getRedirectUrl())
                ? postData.getRedirectUrl() : loan.getElink();
        IntentRouter.openWebViewSonic(this, REQUEST_CODE_APPLY, redirectUrl, loan.getName(), from,
                listPosition);
        // Any exception while reading account info or reporting is caught. The web view has
        // already been launched, so a failure here does not change the navigation.
        try {
            User accountUser = AccountManager.getInstance().getAccountInfo().user;
            String userName = accountUser.idCardName;
            String cardNumber = accountUser.idCardNumberEncrypt;
            if (UserModelHelper.isIndentified()) {
                BairongReporter.getInstance().reportLoanInfo(userName, cardNumber, accountUser.mobileNumber);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        loanPresenter.detachView();
        actionPresenter.detachView();
        // Reset with the instance so that no stale resume count outlives the screen.
        resumeCount = 0;
        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Analytics.track("product::backClick");
    }

    Unbinder unbinder;

    @OnClick(
            {R.id.iv_back, R.id.iv_share,
                    R.id.btn_apply,
                    R.id.ll_text_detail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                Analytics.track("product::backClick");
                finish();
                break;
            case R.id.iv_share:
                trackShareClick();
                if (loan != null && loan.getShareLink() != null) {
                    String shareLink = loan.getShareLink();
                    String name = loan.getName();
                    String description = loan.getDescription();
                    IntentRouter.shareLoanText(this, shareListener, shareLink, name, description);
                }
                break;
            case R.id.btn_apply:
                // Fast repeated taps are dropped, so a double tap does not submit two orders.
                if (!AppInfoUtils.isFastDoubleClick()) {
                    submitOrder();
                }
                break;
            case R.id.ll_text_detail:
                if (loan != null) {
                    // Interest and commission are computed for every type. The monthly figure, the
                    // total and the integer amount are filled only for MULTI; other types pass
                    // empty strings and 0.
                    double interest = LoanCalculator.calculateInterest(loan, amountSeekBar, selectedPeriod);
                    double commission = LoanCalculator.calculateCommission(loan, amountSeekBar);
                    String monthly = "", total = "";
                    int price = 0;
                    if (!"SINGLE".equals(loan.getProductType()) && "MULTI".equals(loan.getProductType())) {
                        monthly = LoanCalculator.formatMonthlyPayment(loan, amountSeekBar, selectedPeriod);
                        total = LoanCalculator.formatTotalRepayment(loan, amountSeekBar, selectedPeriod);
                        price = Integer.parseInt(LoanCalculator.formatAmount(loan, amountSeekBar));
                    }
                    IntentRouter.openLoanDetailText(this, loan, interest, commission, price, selectedPeriod, monthly, total);
                    Analytics.track("product::productDetailClick");
                }

                break;
            default:
                break;
        }
    }

    /**
     * Tracks the share tap, with an empty string in place of a blank source.
     */
    private void trackShareClick() {
        if (loan != null) {

            Map<String, Object> attributes = new HashMap<>();
            attributes.put("来源", StringUtil.isBlank(from) ? "" : from);
            attributes.put("产品名称", loan.getName());
            Analytics.track("loan::product::shareClick", attributes);
        }
    }

    /**
     * Users who are not logged in are sent to login tagged with this page and the product, and no
     * order is built. Logged-in users get a request filled from the current amount and term; the
     * loading indicator stays until the presenter replies.
     */
    private void submitOrder() {
        if (loan != null) {
            if (!AccountManager.getInstance().isLogined()) {
                IntentRouter.openLoginWithSource(this, "贷款详情页立即申请", loan.getName());
            } else {
                OrderRequest orderRequest = new OrderRequest();
                orderRequest.setProductTitle(loan.getName());
                orderRequest.setProductId(String.valueOf(loan.getId()));
                orderRequest.setLoanAmount(LoanCalculator.formatAmount(loan, amountSeekBar));
                orderRequest.setCommissionCharge(String.valueOf(LoanCalculator.calculateCommission(loan, amountSeekBar)));
                orderRequest.setInterest(String.valueOf(LoanCalculator.calculateInterest(loan, amountSeekBar, selectedPeriod)));
                // The term is sent as a day count computed from the loan and the selected option.
                orderRequest.setLoanPeriod(String.valueOf(LoanCalculator.calculatePeriodDays(loan, selectedPeriod)));
                orderRequest.setOrderStatus("APPLYING");
                orderRequest.setApplicantId(AccountManager.getInstance().getAccountInfo().user.userId);
                showLoading();
                loanPresenter.submitOrder(orderRequest);
                Map<String, Object> attributes = new HashMap<>();
                attributes.put("来源", from);
                attributes.put("产品名称", loan.getName());
                attributes.put("来源加产品", from + "_" + loan.getName());
                if (StringUtil.isNotBlank(listPosition)) {
                    attributes.put("列表产品位置", listPosition);
                }
                Analytics.track("loan::order::orderStart", attributes);

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share SDK gets every result so its callbacks can fire, whatever the request code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the application web view asks for the list that feeds the
        // recommendation popup.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_APPLY) {
            loanPresenter.loadLoanList();
        }
    }

    /**
     * Share callbacks: only a successful share by a logged-in user posts a user action, whose
     * reply comes back in showActionResult. Errors show a toast.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            Logger.i("=====", "Share onStart platform= " + platform.toString());
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.i("=====QQ", "Share onResult platform= " + platform.toString());
            if (AccountManager.getInstance().isLogined()) {
                actionPresenter.postAction(new UserActionRequest("100001"
                        , "", AccountManager.getInstance().getAccountInfo().user.userId));
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.i("=====", "Share onError platform= " + platform.toString());
            ToastUtil.showShortToast(LoanDetailActivity.this, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.i("=====", "Share onCancel platform= " + platform.toString());
        }
    };


    @Override
    public void showActionResult(ActionPostResponse response) {
        // Mentions the reward in the toast only when the response carries a non-blank quota.
        if (StringUtil.isNotBlank(response.getFixCreditQuota())) {
            ToastUtil.showShortToast(this, "分享成功，精灵币+" + response.getFixCreditQuota());
        } else {
            ToastUtil.showShortToast(this, "分享成功");
        }
    }

    @Override
    public void showError(ErrorWrapper e) {
        ToastUtil.showShortToast(this, "分享成功");
    }

    @Override
    public void showLoanList(List<Loan> loanList) {
        // Only the first loan of the list is offered, in a popup centred in the window that holds
        // the back button.
        if (loanList != null && loanList.size() > 0) {
            recommendLoan = loanList.get(0);
            RecommendLoanPopup recommendLoanPopup = new RecommendLoanPopup(this, recommendLoan, from);
            recommendLoanPopup.setOnMoreClickListener(popupListener);
            recommendLoanPopup.showAtLocation(ivBack, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Choosing a product in the popup turns this screen into that product's page without starting
     * a new activity: the figures are rebuilt and its materials are reloaded.
     */
    RecommendLoanPopup.OnMoreClickListener popupListener = new RecommendLoanPopup.OnMoreClickListener() {
        @Override
        public void onMoreClick(Loan loan) {
            if (loan != null) {
                LoanDetailActivity.this.loan = loan;
                bindLoan();
                loadMaterials();
            }

        }
    };

}
