/*
 * Shows a full-screen popup for one loan product, where the user picks an amount on a seek bar and
 * a term from a horizontally scrolling grid and sees what it costs. The constructor binds the
 * views, and then refreshViews fills them from the current loan. Every cost figure is recomputed
 * through LoanCalculator from the seek bar progress and selectedPeriod whenever either one
 * changes. SINGLE products show a pie graph and received-amount lines, and MULTI products show
 * monthly and total repayment. As a LoanDetailView it accepts a replacement loan from showLoanList
 * and opens a web page from showPostOrder, and each user action sends an analytics event.
 */
package com.megvii.alfar.ui.loan.detail;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BasePopupWindow;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.data.LoanRepository;
import com.megvii.alfar.data.model.loan.Loan;
import com.megvii.alfar.data.model.loan.LoanAuthData;
import com.megvii.alfar.data.model.loan.LoanPeriodData;
import com.megvii.alfar.data.model.loan.PostOrderData;
import com.megvii.alfar.data.remote.request.OrderRequest;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.alfar.util.ViewStyles;
import com.megvii.common.image.ImageLoader;
import com.megvii.common.util.AppInfoUtils;
import com.megvii.common.util.DensityUtil;
import com.megvii.common.util.NumberUtil;
import com.megvii.common.util.StringUtil;
import com.megvii.common.ui.holographlibrary.PieGraph;
import com.megvii.common.ui.holographlibrary.PieSlice;

import java.util.HashMap;
import java.util.List;

public class RecommendLoanPopup extends BasePopupWindow implements View.OnClickListener, LoanDetailView {
    private Activity activity;
    private LoanDetailPresenter presenter;
    private Loan loan;
    /**
     * 产品来源
     */
    private String source;
    private View rootView;
    private FrameLayout emptyView;
    private ImageView logoImageView;
    private TextView titleTextView;
    private TextView changeTextView;
    private SeekBar amountSeekBar;
    private TextView priceTextView;
    private TextView termTextView;
    private LinearLayout onceLayout;
    private TextView amountTextView1;
    private TextView amountTextView2;
    private RelativeLayout manyLayout;
    private TextView monthRepaymentTextView;
    private TextView totalRepaymentTextView;
    private TextView applyTextView;
    private TextView moreTextView;
    private ImageView closeImageView;

    /**
     * Rebuilt on every refreshViews; the grid click handler indexes it by cell position, so it
     * must hold the same options the adapter was given.
     */
    private List<LoanPeriodData> periods;
    private PeriodGridAdapter periodAdapter;
    /**
     * Null until loadPeriods finds at least one option; it is not reset when a reloaded loan
     * yields no options, so it then keeps the earlier selection.
     */
    private LoanPeriodData selectedPeriod; // 当前选择的期限

    /**
     * Scrolled by the grid click handler so that the tapped period cell comes into view.
     */
    private MyHorizontalScrollView horizontalScrollView;
    private GridView gridView;

    private OnMoreClickListener moreListener;
    /**
     * Receives the current loan when the more button is tapped, just before the popup dismisses.
     */
    public interface OnMoreClickListener {
        public void onMoreClick(Loan loan);
    }

    public RecommendLoanPopup(Activity activity, Loan loan, String source) {
        this.activity = activity;
        // A null loan returns here, leaving presenter, views and content unset.
        if (loan == null) {
            return;
        }

        this.loan = loan;
        this.source = source;
        presenter = new LoanDetailPresenter(new LoanRepository());
        presenter.attachView(this);

        // Order matters: views are bound before initPeriodGrid wires the grid, and both happen
        // before refreshViews fills periods, the seek bar and the cost text.
        initPopupWindow();
        bindViews();
        initPeriodGrid();
        hideManyLayout();
        refreshViews();

        // 埋点
        HashMap<String, Object> attrs = new HashMap<>();
        // The open event carries only the product name, while trackEvent also adds the source.
        attrs.put("产品名称", loan != null ? loan.getName() : "");
        Analytics.onEvent("loan::recommend::recommendPage", attrs);
    }

    private void initPopupWindow() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_loan_recommend_popwindow, null);
        this.setOutsideTouchable(true);
        this.setContentView(rootView);
        // Both dimensions are set explicitly because the layout is inflated without a parent, so
        // its root layout params are not applied.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
    }

    private void bindViews() {
        emptyView = (FrameLayout)rootView.findViewById(R.id.fl_empty_view);
        emptyView.setOnClickListener(this);

        changeTextView = (TextView)rootView.findViewById(R.id.tv_change);
        logoImageView = (ImageView)rootView.findViewById(R.id.iv_icon);
        titleTextView = (TextView)rootView.findViewById(R.id.tv_title);
        amountSeekBar = (SeekBar)rootView.findViewById(R.id.seekbar);
        priceTextView = (TextView)rootView.findViewById(R.id.tv_price);
        termTextView = (TextView)rootView.findViewById(R.id.tv_term_or);
        onceLayout = (LinearLayout)rootView.findViewById(R.id.layout_once);
        amountTextView1 = (TextView)rootView.findViewById(R.id.tv_amount_1);
        amountTextView2 = (TextView)rootView.findViewById(R.id.tv_amount_2);
        manyLayout = (RelativeLayout)rootView.findViewById(R.id.layout_many);
        monthRepaymentTextView = (TextView)rootView.findViewById(R.id.tv_month_repayment);
        totalRepaymentTextView = (TextView)rootView.findViewById(R.id.tv_many_repayment);
        applyTextView = (TextView)rootView.findViewById(R.id.btn_apply);
        moreTextView = (TextView)rootView.findViewById(R.id.tv_more);
        closeImageView = (ImageView)rootView.findViewById(R.id.btn_close);

        changeTextView.setOnClickListener(this);
        applyTextView.setOnClickListener(this);
        moreTextView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
    }

    private void initPeriodGrid() {
        horizontalScrollView = (MyHorizontalScrollView)rootView.findViewById(R.id.hscrollview);
        gridView = (GridView)rootView.findViewById(R.id.gridview);
        periodAdapter = new PeriodGridAdapter(activity);
        gridView.setAdapter(periodAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                VdsAgent.onItemClick(this, parent, view, index, id);
                LoanPeriodData period = periods.get(index);
                // Clear every flag first so that exactly one period is selected at a time.
                for (LoanPeriodData p : periods) {
                    p.setSelected(false);
                }

                period.setSelected(true);
                selectedPeriod = period;
                // Flags were changed in place, so the adapter must rebind to show the new
                // selection.
                periodAdapter.notifyDataSetChanged();
                // The x offset is computed from the tapped index.
                horizontalScrollView.smoothScrollTo(LoanCalculator.calculateTermGridWidth(activity, index), 0, 500);

                // Only the figures shown for the current product type are recomputed; any other
                // type updates nothing here.
                if ("SINGLE".equals(loan.getProductType())) {
                    updatePieGraph();
                    updateAmountInfo();
                } else if ("MULTI".equals(loan.getProductType())) {
                    monthRepaymentTextView.setText(LoanCalculator.formatMonthlyPayment(loan, amountSeekBar, selectedPeriod));
                    totalRepaymentTextView.setText(LoanCalculator.formatTotalRepayment(loan, amountSeekBar, selectedPeriod));
                }

                // 埋点
                trackEvent("loan::recommend::modifyPeriod");
            }
        });
    }

    private void hideManyLayout() {
        manyLayout.setVisibility(View.GONE);
    }

    /**
     * Can run again after the loan is replaced: periods and the seek bar are reset before any
     * figure is computed, since every calculation reads selectedPeriod and the progress.
     */
    private void refreshViews() {
        if (loan == null) {
            return;
        }

        ImageLoader.getInstance().displayImage(loan.getLogoUrl(), logoImageView, R.mipmap.icon_defult_menu);
        titleTextView.setText(loan.getName());
        loadPeriods();
        initAmountSeekBar();

        if ("SINGLE".equals(loan.getProductType())) {
            onceLayout.setVisibility(View.VISIBLE);
            manyLayout.setVisibility(View.GONE);

            // Equal minimum and maximum days mean a fixed term, labelled as the term rather than
            // as a range.
            if (loan.getMinimumPeriodInDays() == loan.getMaximumPeriodInDays()) {
                termTextView.setText("贷款期限："+LoanCalculator.formatPeriodText(loan));
            } else {
                termTextView.setText("期限范围："+LoanCalculator.formatPeriodText(loan));
            }

            updatePieGraph();
            updateAmountInfo();
        } else if ("MULTI".equals(loan.getProductType())) {
            onceLayout.setVisibility(View.GONE);
            manyLayout.setVisibility(View.VISIBLE);

            // MULTI shows only the unit in the label, because the grid lists the period values.
            termTextView.setText("贷款期限("+LoanCalculator.getPeriodUnit(loan)+")");
            monthRepaymentTextView.setText(LoanCalculator.formatMonthlyPayment(loan, amountSeekBar, selectedPeriod));
            totalRepaymentTextView.setText(LoanCalculator.formatTotalRepayment(loan, amountSeekBar, selectedPeriod));
        }
    }

    private void initAmountSeekBar() {
        if (loan == null) {
            return;
        }

        // The bar counts steps of perChangeAmount. With min 1000, max 5000 and step 500, max is 10
        // - 2 = 8, and the start progress is (int)(8 * 0.75) = 6. A fixed 5000 with step 500 gives
        // max 10. The int cast binds to the amount before dividing, and a zero step throws
        // ArithmeticException.
        int max;
        if (loan.getMinimumAmount() == loan.getMaximumAmount()) {
            max = (int)loan.getMaximumAmount() / loan.getPerChangeAmount();
        } else {
            max = (int)loan.getMaximumAmount() / loan.getPerChangeAmount()
                    - (int)loan.getMinimumAmount() / loan.getPerChangeAmount();
        }

        // Detach any earlier listener so that setMax and setProgress on a reloaded loan do not run
        // its recalculation while the bar is being reconfigured.
        amountSeekBar.setOnSeekBarChangeListener(null);
        amountSeekBar.setMax(max);
        amountSeekBar.setProgress((int)(max * 0.75));
        // The amount is derived from the progress by LoanCalculator.formatAmount, whose result
        // must parse as an int or parseInt throws NumberFormatException.
        priceTextView.setText(NumberUtil.formatMoney(Integer.parseInt(LoanCalculator.formatAmount(loan, amountSeekBar))));
        amountSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
                // 埋点
                HashMap<String, Object> attrs = new HashMap<>();
                // Reported once per drag, on release, with the amount the bar settled on.
                attrs.put("选择的提现金额", Integer.parseInt(LoanCalculator.formatAmount(loan, amountSeekBar)));
                attrs.put("产品名称", loan.getName());
                attrs.put("来源", source);
                attrs.put("产品+来源", loan.getName() + "_" + source);
                Analytics.onEvent("loan::recommend::modifyAmount", attrs);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs on every progress change, including programmatic ones, so the price and
                // cost figures follow the bar.
                priceTextView.setText(NumberUtil.formatMoney(Integer.parseInt(LoanCalculator.formatAmount(loan, amountSeekBar))));

                if ("SINGLE".equals(loan.getProductType())) {
                    updatePieGraph();
                    updateAmountInfo();
                } else if ("MULTI".equals(loan.getProductType())) {
                    monthRepaymentTextView.setText(LoanCalculator.formatMonthlyPayment(loan, amountSeekBar, selectedPeriod));
                    totalRepaymentTextView.setText(LoanCalculator.formatTotalRepayment(loan, amountSeekBar, selectedPeriod));
                }
            }
        });

        // A fixed amount pins the bar at its end and disables it; when this changes the progress,
        // the listener attached above refreshes the figures too.
        if (loan.getMinimumAmount() == loan.getMaximumAmount()) {
            amountSeekBar.setProgress(max);
            amountSeekBar.setEnabled(false);
        } else {
            amountSeekBar.setEnabled(true);
        }
    }

    private void updateAmountInfo() {
        // Used only for SINGLE products; the second line shows interest and commission summed as
        // one cost.
        double interest = LoanCalculator.calculateInterest(loan, amountSeekBar, selectedPeriod);
        double commission = LoanCalculator.calculateCommission(loan, amountSeekBar);
        amountTextView1.setText("到账金额："+NumberUtil.formatDecimal(LoanCalculator.calculateNetAmount(loan, amountSeekBar))+"元");
        amountTextView2.setText("利息和费用："+NumberUtil.formatDecimal(interest+commission)+"元");
    }

    private void loadPeriods() {
        periods = LoanCalculator.buildPeriodOptions(loan);
        // A null option list leaves the adapter and selectedPeriod untouched, and a non-empty one
        // preselects its first option.
        if (periods != null) {
            periodAdapter.setData(periods);
            ViewStyles.setupLoanTermGrid(activity, gridView);
            if (periods.size()>0) {
                periods.get(0).setSelected(true);
                selectedPeriod = periods.get(0);
            }
        }
    }

    private PieGraph pieGraph;
    private void updatePieGraph() {
        // Looked up on first use and kept; later calls remove the old slices so the graph holds
        // exactly two.
        if (pieGraph == null) {
            pieGraph = (PieGraph)rootView.findViewById(R.id.piegraph);
            pieGraph.setThickness(DensityUtil.dp2px(activity, 15.0F));
        } else {
            pieGraph.removeSlices();
        }
        // The int cast truncates the percentage, so 12.7 becomes 12 and the slices get 12 and 88,
        // which always total 100.
        int value = (int)LoanCalculator.calculatePercentage(LoanCalculator.calculateInterest(loan, amountSeekBar, selectedPeriod)
                + LoanCalculator.calculateCommission(loan, amountSeekBar), LoanCalculator.calculateNetAmount(loan, amountSeekBar));
        PieSlice slice = new PieSlice();
        slice.setColor(Color.parseColor("#a602d0"));
        slice.setValue((float) value);
        pieGraph.addSlice(slice);

        slice = new PieSlice();
        slice.setColor(Color.parseColor("#ff6000"));
        slice.setValue((float) (100-value));
        pieGraph.addSlice(slice);
    }

    private void applyForLoan() {
        if (loan == null) {
            return;
        }

        // A logged-out user is routed to login, tagged with this button's label and the product
        // name, and no order is submitted.
        if (!AccountManager.getInstance().isLogined()) {
            IntentRouter.openLoginWithSource(activity, "推荐贷款产品申请按钮", loan.getName());
        } else {
            // The order takes amount, commission, interest and period from the current seek bar
            // and selectedPeriod, the same inputs behind the displayed figures.
            OrderRequest request = new OrderRequest();
            request.setProductTitle(loan.getName());
            request.setProductId(String.valueOf(loan.getId()));
            request.setLoanAmount(LoanCalculator.formatAmount(loan, amountSeekBar));
            request.setCommissionCharge(String.valueOf(LoanCalculator.calculateCommission(loan, amountSeekBar)));
            request.setInterest(String.valueOf(LoanCalculator.calculateInterest(loan, amountSeekBar, selectedPeriod)));
            request.setLoanPeriod(String.valueOf(LoanCalculator.calculatePeriodDays(loan, selectedPeriod)));
            request.setOrderStatus("APPLYING");
            // Requires getAccountInfo() and its user to be non-null whenever isLogined is true.
            request.setApplicantId(AccountManager.getInstance().getAccountInfo().user.userId);

            // The loading indicator is shown before submitting, so that it covers the request.
            showLoading();
            presenter.submitOrder(request); // 提交订单
            trackEvent("loan::recommend::applyClick"); // 埋点
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_apply:
                // The double-click guard keeps one burst of taps from submitting twice; the popup
                // dismisses after either submitting or routing to login.
                if (!AppInfoUtils.isFastDoubleClick()) {
                    applyForLoan();
                    dismiss();
                }
                break;
            case R.id.tv_change:
                showLoading();
                // The popup stays open while loading; a replacement loan arrives through
                // showLoanList.
                presenter.loadLoanList();

                trackEvent("loan::recommend::nextClick"); // 埋点
                break;
            case R.id.tv_more:
                // The listener is optional; the event is tracked and the popup dismisses even when
                // none is set.
                if (moreListener != null) {
                    moreListener.onMoreClick(loan);
                }

                trackEvent("loan::recommend::moreClick"); // 埋点
                dismiss();
                break;
            case R.id.btn_close:
                trackEvent("loan::recommend::close"); // 埋点
                dismiss();
                break;
        }
    }

    ////////////////////////// 埋点 begin ///////////////////////////
    private void trackEvent(String eventId) {
        // Every action event carries the product name, the source and both joined by an
        // underscore; loan must be non-null here.
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("产品名称", loan.getName());
        attrs.put("来源", source);
        attrs.put("产品+来源", loan.getName() + "_" + source);
        Analytics.onEvent(eventId, attrs);
    }
    ////////////////////////// 埋点 end ///////////////////////////

    public void setOnMoreClickListener(OnMoreClickListener listener) {
        this.moreListener = listener;
    }

    @Override
    public void showLoading() {
        showLoading(activity);
    }

    @Override
    public void hideAuthLoading() {
    }

    @Override
    public void showLoan(Loan loan) {
    }

    @Override
    public void showLoanList(List<Loan> list) {
        // A null or empty list keeps the current loan; otherwise the first entry replaces it and
        // refreshViews rebuilds periods, the seek bar and the figures.
        if (list != null && list.size() > 0) {
            this.loan = list.get(0);
            refreshViews();
        }
    }

    @Override
    public void showAuth(LoanAuthData authData) {
    }

    @Override
    public void showPostOrder(PostOrderData data) {
        String url;
        // Prefer the redirect URL from the order response, and fall back to the loan's elink when
        // the response is null or its URL is blank.
        if (data != null && StringUtil.isNotBlank(data.getRedirectUrl())) {
            url = data.getRedirectUrl();
        } else {
            url = loan.getElink();
        }
        // The web page is opened with LoanDetailActivity.REQUEST_CODE_APPLY, the loan name and the
        // source.
        IntentRouter.openWebViewSonic(activity, LoanDetailActivity.REQUEST_CODE_APPLY, url, loan.getName(), source, "");
    }

}
