/*
 * Renders each CreditTaskModel as a task row showing its title, the credit quota it grants, and a
 * claim button styled by isAllowReport. Tapping the button logs an analytics event with the task
 * title. It then hands the task's link type, item id and rule item code to
 * IntentRouter.resolveJumpIntent. Rows are recycled through a holder kept in the view tag.
 */
package com.megvii.alfar.ui.credit.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.megvii.alfar.R;
import com.megvii.alfar.analytics.Analytics;
import com.megvii.alfar.data.model.credit.CreditTaskModel;
import com.megvii.alfar.util.IntentRouter;
import com.megvii.alfar.util.ViewStyles;
import com.megvii.common.adapter.BaseListAdapter;

import java.util.HashMap;
import java.util.Map;

public class CreditTaskAdapter extends BaseListAdapter<CreditTaskModel> {

    public CreditTaskAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(View convertView, int position, ViewGroup parent) {
        TaskViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.credit_task_item, parent, false);
            holder = new TaskViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.creditNum = (TextView) convertView.findViewById(R.id.tv_credit_num);
            holder.gotoTask = (TextView) convertView.findViewById(R.id.tv_goto_task);
            holder.divider = convertView.findViewById(R.id.view_list_divider);
            convertView.setTag(holder);
        } else {
            holder = (TaskViewHolder) convertView.getTag();
        }
        final CreditTaskModel task = dataList.get(position);
        holder.name.setText(task.getTitle());
        // The quota is shown with a leading plus sign, so a quota of 5 appears as "+5";
        // getCreditRuleItem() must be non-null for every task.
        holder.creditNum.setText("+" + task.getCreditRuleItem().getCreditQuota());
        // Allowed tasks get the enabled style and the label 领取 (claim); others get the disabled
        // style and 已领取 (already claimed). Both branches set style and text because a recycled row
        // keeps the previous task's state.
        if(task.isAllowReport()){
            ViewStyles.setCreditEnabled(holder.gotoTask);
            holder.gotoTask.setText("领取");
        }else{
            ViewStyles.setCreditDisabled(holder.gotoTask);
            holder.gotoTask.setText("已领取");
        }
        // Each bind replaces the previous listener, so a tap acts on the task captured in the
        // final local for this position. The listener is attached in both states, so a claimed
        // task still logs and routes when tapped.
        holder.gotoTask.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Map<String, String> map = new HashMap<>();
                map.put("标题", task.getTitle());
                Analytics.trackEvent("checkin::task::taskClick", map);
                IntentRouter.resolveJumpIntent(context, task.getLinkedType(), task.getLinkItemId(), task.getCreditRuleItem().getItemCode(), "签到页-任务福利-好友分享", "签到页-任务福利");
            }
        });
        return convertView;
    }

    private class TaskViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView creditNum;
        private TextView gotoTask;
        private View divider;
    }
}
