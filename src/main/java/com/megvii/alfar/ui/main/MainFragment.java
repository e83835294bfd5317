/*
 * Home screen fragment with a banner carousel, a menu grid, a loan-amount slider with a term
 * picker and a product list, all inside pull-to-refresh. onCreateView creates the presenter and
 * attaches this fragment as its view, then runs one init step per area; the first data load starts
 * inside initViews. The presenter reports back through showBannerList, showMenus and showProducts,
 * and each one stores its list, fills its widget and ends the refresh. The slider value and the
 * picked term range are kept in fields and sent together when the cash button opens filtered
 * loans. Lite mode loads only products and hides the banner and grid.
 */
package com.megvii.alfar.ui.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.APIConfig;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseFragment;
import com.megvii.alfar.data.MainRepository;
import com.megvii.alfar.data.model.main.MainBannerData;
import com.megvii.alfar.data.model.main.MainMenuData;
import com.megvii.alfar.data.model.main.MainProductData;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.common.ui.OptionPickerPopup;
import com.megvii.common.util.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public class MainFragment extends BaseFragment implements View.OnClickListener, MainView {
    private static final String TAG = "MainFragment";

    private SmartRefreshLayout refreshLayout; // 下拉刷新布局
    private GridView gridView; // GridView
    private MainMenuAdapter gridAdapter; // GridView的适配器

    private TextView priceText;
    private SeekBar seekBar;
    private LinearLayout dateLayout;
    private TextView dateText;
    private Button cashButton;

    private ListView listView; // ListView
    private MainProductAdapter productAdapter; // ListView的适配器
    private ConvenientBanner banner; //顶部广告条
    /**
     * Term labels for the picker. Their order must match the index branches in showDatePicker,
     * which turn a chosen index into a day range.
     */
    private String[] dateOptions;

    private MainPresenter presenter; //业务对象
    private List<MainBannerData.ResultBean> bannerList; // Banner列表
    private List<MainMenuData.ResultBean> menuList; // 菜单列表
    private List<MainProductData.ResultBean> productList; // 产品列表

    private String queryStartDays = "7"; // 筛选被搜索的产品的最小借款期限，单位是天。
    private String queryEndDays = "30"; // 筛选被搜索的产品的最大借款期限，单位是天。
    /**
     * Overwritten from the slider on each cash-button click. The starting 3000 equals the label
     * produced by the slider's initial progress of 25.
     */
    private String loanAmount = "3000";

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Created and attached before the init steps, because initViews already calls loadData,
        // which goes through the presenter.
        presenter = new MainPresenter(new MainRepository());
        presenter.attachView(this);
        initViews(view);
        initGridView(view);
        initSeekBar(view);
        initListView(view);
        initDateOptions();
        // Runs after the widgets are found. In lite mode it hides the banner and grid, whose data
        // loadData also skips.
        updateVisibility();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreateView.
        presenter.detachView();
    }

    private void initViews(View view) {
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        banner = (ConvenientBanner) view.findViewById(R.id.convenient_banner);
        gridView = (GridView) view.findViewById(R.id.gridview);
        dateLayout = (LinearLayout) view.findViewById(R.id.ll_date);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        cashButton = (Button) view.findViewById(R.id.btn_cash);

        dateLayout.setOnClickListener(this);
        cashButton.setOnClickListener(this);

        // 下拉刷新加载数据
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 下拉刷新加载数据
                loadData();
            }
        });
        loadData(); // 初始化加载数据
    }
    /**
     * Products are always requested. Banners (key HOME) and menus (key HOMEPAGE_ENTRIES) are
     * requested only outside lite mode. Each result callback calls finishRefresh, so a
     * pull-to-refresh is ended by the first result delivered.
     */
    private void loadData() {
        presenter.loadProducts();
        if (!APIConfig.isLiteMode()) {
            presenter.loadBanners("HOME");
            presenter.loadMenus("HOMEPAGE_ENTRIES");
        }
    }
    private void updateVisibility() {
        if (APIConfig.isLiteMode()) {
            banner.setVisibility(View.GONE);
            gridView.setVisibility(View.GONE);
        }
    }
    private void showBanner() {
        // A null or empty list hides the carousel rather than giving it no pages.
        if (bannerList == null || bannerList.size() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setVisibility(View.VISIBLE);
            // 这里我们自己定义了一个Holder
            banner.setPages(new com.bigkoo.convenientbanner.holder.CBViewHolderCreator() {
                @Override
                public Object createHolder() {
                    return createBannerHolder();
                }

                public BannerViewHolder createBannerHolder() {
                    return new BannerViewHolder();
                }
            }, bannerList);
            // A single banner neither loops nor swipes and gets no indicator or auto-turn. With
            // two or more, the carousel turns every 3000 ms, loops, shows centred dots and accepts
            // swipes.
            if (bannerList.size() == 1) {
                banner.setCanLoop(false);
                // 设置手动影响（设置了该项后手动滑动将失效）
                banner.setManualPageable(false);
                // Clicks on the whole carousel open the first and only item, with a location label
                // built from its title.
                banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        String location = "首页-轮播图-" + bannerList.get(0).getCfTitle();
                        IntentRouter.jumpByLinkType(getActivity(),
                                bannerList.get(0).getLinkedItemType(),
                                bannerList.get(0).getLinkedItemIdentifier(), location);
                    }
                });
            } else {
                // 设置两个点图片作为翻页指示器
                banner.setPageIndicator(new int[]{R.drawable.banner_ic_page_indicator, R.drawable.banner_ic_page_indicator_focused});
                // 设置指示器的位置（左、中、右）
                banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                // 轮播时间间隔
                banner.startTurning(3000L);
                // 循环轮播
                banner.setCanLoop(true);
                // 允许手动滑动
                banner.setManualPageable(true);
            }
            // Set for any non-empty list. position indexes bannerList directly, so it must line up
            // with the list passed to setPages above; the banner's title is tracked before the
            // jump.
            banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (bannerList != null) {
                        Map<String, String> data = new HashMap<>();
                        data.put("标题", bannerList.get(position).getCfTitle());
                        Analytics.track("home::banner::bannerClick", data);
                        String location = "首页-轮播图-" + bannerList.get(position).getCfTitle();
                        IntentRouter.jumpByLinkType(getActivity(),
                                bannerList.get(position).getLinkedItemType(),
                                bannerList.get(position).getLinkedItemIdentifier(), location);
                    }
                }
            });
        }
    }
    private void initGridView(View view) {
        gridAdapter = new MainMenuAdapter(getActivity());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
            }
        });
    }

    private void initListView(View view) {
        listView = (ListView) view.findViewById(R.id.listview);

        // 创建适配器
        productAdapter = new MainProductAdapter(getActivity());
        listView.setAdapter(productAdapter);
        listView.setFocusable(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Map<String, String> data = new HashMap<>();
                // position indexes productList, the same list handed to productAdapter in
                // showProducts, so a tap maps to the row shown. The product's id and title, plus a
                // location label, go to the loan category screen.
                data.put("标题", productList.get(position).getTitle());
                Analytics.track("home::product:productClick", data);

                int productId = productList.get(position).getId();
                String title = productList.get(position).getTitle();
                String location = "首页-主题-" + title;
                IntentRouter.openLoanCategory(getActivity(), productId, title, location);
            }
        });
    }

    private void initSeekBar(View view) {
        priceText = (TextView) view.findViewById(R.id.tv_price);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        // Progress 25 gives (25 + 5) * 100 = 3000 from getLoanAmountText, the same value as
        // loanAmount's default.
        seekBar.setProgress(25);
        priceText.setText(getLoanAmountText());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                priceText.setText(getLoanAmountText());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                VdsAgent.onStopTrackingTouch(this, seekBar);
            }
        });
    }
    private String getLoanAmountText() {
        // Maps progress p to (p + 5) * 100, in steps of 100: 0 gives 500, 10 gives 1500, 25 gives
        // 3000. The upper end follows the bar's maximum.
        return String.valueOf(((seekBar.getProgress() + 5) * 100));
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.ll_date:
                showDatePicker();
                break;
            case R.id.btn_cash:
                Analytics.track("home::withdrawcash::cashClick");
                // Reads the slider at click time. The call passes a title built from the amount,
                // the fixed string 500, this amount and the current day bounds. For example,
                // progress 25 with the default term sends 500, 3000, 7 and 30.
                loanAmount = getLoanAmountText();
                IntentRouter.openLoanFiltered(getActivity(), loanAmount + "元贷款", "500", loanAmount,
                        queryStartDays, queryEndDays, "首页-马上提现");
                break;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void showBannerList(List<MainBannerData.ResultBean> list) {
        bannerList = list;
        showBanner();
        refreshLayout.finishRefresh(); // 结束下拉刷新
    }

    @Override
    public void showMenus(List<MainMenuData.ResultBean> list) {
        menuList = list;
        // A null or empty list hides the grid. Otherwise each menu gets its own column, so n items
        // fill a single row of n cells.
        if (menuList == null || menuList.size() == 0) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            gridAdapter.setData(menuList);
            gridView.setNumColumns(menuList.size());
        }
        refreshLayout.finishRefresh(); // 结束下拉刷新
    }

    @Override
    public void showProducts(MainProductData data) {
        // productList is replaced before the adapter receives it, so item taps keep indexing the
        // same list the rows come from.
        productList = data.getResult();
        productAdapter.setData(productList);
        ToastUtil.setListViewHeight(listView);
        refreshLayout.finishRefresh(); // 结束下拉刷新
    }

    private void initDateOptions() {
        dateOptions = new String[]{"7天以内", "7-30天", "1-6个月", "6-12个月", "12个月以上"};
        // Starts on index 1, which matches the default 7 and 30 day bounds in queryStartDays and
        // queryEndDays.
        dateText.setText(dateOptions[1]);
    }

    public void showDatePicker() {
        // The picker gets the option labels and the label currently shown, and appears at the
        // bottom centre relative to dateLayout.
        OptionPickerPopup picker = new OptionPickerPopup(getActivity(), dateOptions, dateText.getText().toString());
        if (!(picker instanceof PopupWindow)) {
            picker.showAtLocation(dateLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            VdsAgent.showAtLocation((PopupWindow) picker, dateLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        picker.setOnOptionSelectedListener(new OptionPickerPopup.OnOptionSelectedListener() {
            @Override
            public void onOptionSelected(int i) {
                // Index to day range: 0 gives 0 to 7, 1 gives 7 to 30, 2 gives 30 to 180, 3 gives
                // 180 to 365, and 4 gives 365 to 365000. The label is updated after the fields,
                // and the cash button reads both later.
                if (i == 0) {
                    queryStartDays = "0";
                    queryEndDays = "7";
                }else if (i == 1) {
                    queryStartDays = "7";
                    queryEndDays = "30";
                } else if (i == 2) {
                    queryStartDays = "30";
                    queryEndDays = "180";
                }else if (i == 3) {
                    queryStartDays = "180";
                    queryEndDays = "365";
                }else if (i == 4) {
                    queryStartDays = "365";
                    queryEndDays = "365000";
                }
                dateText.setText(dateOptions[i]);
            }
        });
    }
}
