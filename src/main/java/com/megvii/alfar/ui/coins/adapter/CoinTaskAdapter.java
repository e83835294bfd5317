/*
 * Shows credit tasks as a sectioned list in which both headers and rows are CreditTaskGroupModel
 * entries. BaseSectionQuickAdapter sends headers to convertHead and rows to convert, and each
 * casts the entry and delegates. Headers show their text and a divider. Rows show the task title,
 * its credit quota and an action button whose style and label follow isAllowReport; a click on
 * that button logs an analytics event and then routes through IntentRouter with the adapter's
 * context.
 */
package com.megvii.alfar.ui.coins.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.data.model.credit.CreditTaskEntity;
import com.megvii.alfar.data.model.credit.CreditTaskGroupModel;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.alfar.util.ViewStyles;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoinTaskAdapter extends BaseSectionQuickAdapter {
    Context context;

    public CoinTaskAdapter(Context context,List<CreditTaskGroupModel> mGroupList) {
        super(R.layout.credit_task_item, R.layout.credit_list_header, mGroupList);
        this.context = context;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        convertHeader(helper, (CreditTaskGroupModel) item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertTask(helper, (CreditTaskGroupModel) item);
    }

    protected void convertHeader(BaseViewHolder helper, CreditTaskGroupModel item) {
        helper.setText(R.id.tv_header_text, item.header);

        // 第一个分组头不显示分割线
        View view_divider = helper.getView(R.id.view_divider);
        // Only the header at adapter position 0 hides its divider, and every other header sets it
        // visible again. This matters because a recycled header view may still carry GONE from the
        // first header.
        if(helper.getAdapterPosition() == 0) {
            view_divider.setVisibility(View.GONE);
        } else {
            view_divider.setVisibility(View.VISIBLE);
        }
    }

    protected void convertTask(BaseViewHolder helper, CreditTaskGroupModel item) {
        CreditTaskEntity task = item.t;
        helper.setText(R.id.tv_name, task.getTitle());
        // The quota is shown with a leading "+", so a quota of 5 reads "+5".
        helper.setText(R.id.tv_credit_num, "+"+task.getCreditRuleItem().getCreditQuota());
        TextView tv_goto_task = (TextView)helper.getView(R.id.tv_goto_task);
        if(task.isAllowReport()) {
            ViewStyles.setCreditEnabled(tv_goto_task);
            tv_goto_task.setText("领取");
        } else {
            ViewStyles.setCreditDisabled(tv_goto_task);
            tv_goto_task.setText("已领取");
        }
        // A new listener is set on every bind, so a recycled button always refers to the task just
        // bound. It is attached whether or not the task allows reporting.
        tv_goto_task.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                Map<String, Object> logParams = new HashMap<>();
                logParams.put("标题",task.getTitle());
                Analytics.logEventWithParams("credit::task::taskClick",logParams);
                // The two trailing strings are fixed source labels, passed along with the task's
                // linked type, item id and rule item code.
                IntentRouter.resolveJumpIntent(context,task.getLinkedType(), task.getLinkItemId(), task.getCreditRuleItem().getItemCode(),
                        "签到任务页-任务福利-好友分享",
                        "签到任务页-任务福利");
            }
        });
    }
}
