/*
 * Hosts a LoanNewFragment that shows a filtered loan list. The filters arrive as string extras on
 * the launching Intent, are copied into fields and are passed unchanged to the fragment. viewInit
 * also sets the header title and records a list-view analytics event. Both the header back image
 * and the system back key record a back-click event.
 */
package com.megvii.alfar.ui.loan;

import android.view.LayoutInflater;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.common.util.FragmentUtils;
import com.megvii.common.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class LoanActivity extends BaseActivity {
    /**
     * Intent extra names. viewInit reads the same names as literal strings, so renaming a constant
     * here does not change what is read.
     */
    public static final String KEY_SORT = "sort";
    public static final String KEY_CATEGORY_ID = "categoryId";
    public static final String KEY_TAGS = "tags";

    public static final String KEY_TITLE = "title";
    public static final String KEY_FROM_AMOUNT = "fromAmount";
    public static final String KEY_TO_AMOUNT = "toAmount";
    public static final String KEY_FROM_PERIOD = "fromPeriod";
    public static final String KEY_TO_PERIOD = "toPeriod";
    public static final String KEY_FROM = "from";

    private LoanNewFragment fragment;
    private String tags;
    private String categoryId;
    private String fromAmount;
    private String toAmount;
    private String fromPeriod;
    private String toPeriod;
    private String from;

    @Override
    public int viewBindLayout() {
        return R.layout.activity_loan;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        this.toggleHeaderVisiable(true);
        this.setBottomDividerVisiable(false);
        String title = this.getIntent().getStringExtra("title");
        this.categoryId = this.getIntent().getStringExtra("categoryId");
        this.tags = this.getIntent().getStringExtra("tags");
        this.fromAmount = this.getIntent().getStringExtra("fromAmount");
        this.toAmount = this.getIntent().getStringExtra("toAmount");
        this.fromPeriod = this.getIntent().getStringExtra("fromPeriod");
        this.toPeriod = this.getIntent().getStringExtra("toPeriod");
        this.from = this.getIntent().getStringExtra("from");
        // An explicit title wins. When it is blank the tags string becomes the title, and when
        // both are blank the header text is left as it was.
        if (StringUtil.isNotBlank(title)) {
            this.setMiddleText(title);
        } else if (StringUtil.isNotBlank(this.tags)) {
            this.setMiddleText(this.tags);
        }

        this.fragment = LoanNewFragment.newInstanceWithFilters(false, this.tags, this.fromAmount, this.toAmount, this.fromPeriod, this.toPeriod, this.categoryId, this.from);
        FragmentUtils.addOrShowFragment(this.getSupportFragmentManager(), this.fragment, R.id.fl_container);
        // Runs once per viewInit, after the fragment is added; it may replace a blank from field
        // with an empty string.
        this.trackListResume();
        this.setLeftImgListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The header back image calls finish directly rather than going through
                // onBackPressed, so the back event is tracked exactly once on this path as well.
                Analytics.track("loan::backClick");
                LoanActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the event is recorded after the activity has already begun
        // finishing.
        super.onBackPressed();
        Analytics.track("loan::backClick");
    }

    private void trackListResume() {
        // A blank or null from becomes an empty string, so the analytics map never carries null
        // under the 来源 key; the field itself is overwritten.
        if (StringUtil.isBlank(this.from)) {
            this.from = "";
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("来源", this.from);
        Analytics.track("loan::loanlist::loanlistresume", paramMap);
    }
}
