/*
 * Lists coin-earning tasks grouped under titles, in a pull-to-refresh list. Loading starts in
 * viewInit and on every pull. It also starts when any CreditUserCheckinEntity is posted on the
 * default EventBus. Each result arrives in showTaskGroups, which flattens the groups into one list
 * and installs a new adapter. EventBus registration and presenter attachment here are undone in
 * onDestroy.
 */
package com.megvii.alfar.ui.coins;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.megvii.alfar.R;
import com.megvii.alfar.app.BaseActivity;
import com.megvii.alfar.core.AccountManager;
import com.megvii.alfar.data.CreditRepository;
import com.megvii.alfar.data.model.credit.CreditTaskEntity;
import com.megvii.alfar.data.model.credit.CreditTaskGroupModel;
import com.megvii.alfar.data.model.credit.CreditTaskModel;
import com.megvii.alfar.data.model.credit.CreditTotalModel;
import com.megvii.alfar.data.model.credit.CreditUserCheckinEntity;
import com.megvii.alfar.data.model.credit.CreditUserDurationEntity;
import com.megvii.alfar.ui.coins.adapter.CoinTaskAdapter;
import com.megvii.alfar.ui.credit.CreditPresenter;
import com.megvii.alfar.ui.credit.CreditView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 赚精灵币任务
 *
 */

public class CoinTaskActivity extends BaseActivity implements CreditView, com.scwang.smartrefresh.layout.listener.OnLoadmoreListener, OnRefreshListener{
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    CreditPresenter presenter;
    String userId;

    @Override
    public int viewBindLayout() {
        return R.layout.activity_coins_task;
    }

    @Override
    public void viewInit(LayoutInflater inflater) {
        ButterKnife.bind(this);
        // Registration here is paired with the unregister in onDestroy, and both must stay so this
        // activity receives no events after it is gone.
        EventBus.getDefault().register(this);
        setMiddleText("赚精灵币");
        // Assumes a signed-in account: user is dereferenced here without a null check.
        userId = AccountManager.getInstance().getAccountInfo().user.userId;
        presenter = new CreditPresenter(new CreditRepository());
        presenter.attachView(this);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);
        // Calling onRefresh directly starts the first load. The layout manager set next is in
        // place before the adapter arrives in showTaskGroups.
        onRefresh(refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showCreditTotal(CreditTotalModel result) {

    }

    @Override
    public void showTasks(List<CreditTaskModel> taskModels) {

    }

    /**
     * Any posted check-in entity reloads all task groups. Under EventBus's default thread mode
     * this runs on the thread that posted the event.
     */
    @Subscribe
    public void onTaskCheckInResponse(CreditUserCheckinEntity result) {
        presenter.loadTaskGroups(userId);
    }

    @Override
    public void showTaskGroups(List<CreditTaskGroupModel> taskModels) {
        // Stops the pull-to-refresh spinner before the list is rebuilt.
        refreshLayout.finishRefresh();
        // The nested groups become one flat list: a title entry built from (true, title), then one
        // entry per task. For example, groups with 2 and 1 tasks give 5 entries: title, task,
        // task, title, task.
        List<CreditTaskGroupModel> groups = new ArrayList<>();
        for (CreditTaskGroupModel group : taskModels) {
            groups.add(new CreditTaskGroupModel(true, group.getTitle()));
            for (CreditTaskEntity task : group.getTasks()) {
                groups.add(new CreditTaskGroupModel(task));
            }
        }
        // A new adapter replaces the whole list on each load, so no old entries stay behind.
        recyclerView.setAdapter(new CoinTaskAdapter(this, groups));
    }


    @Override
    public void showDurations(List<CreditUserDurationEntity> result) {

    }

    @Override
    public void showCheckin(CreditUserCheckinEntity result) {

    }

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A refresh always reloads every group for the user. No page number is involved.
        presenter.loadTaskGroups(userId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        presenter.detachView();
    }
}
