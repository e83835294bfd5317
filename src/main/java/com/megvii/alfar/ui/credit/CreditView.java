/*
 * Callbacks through which CreditPresenter hands each loaded piece of credit data to the screen,
 * one per request. They are always called on the Android main thread.
 */
package com.megvii.alfar.ui.credit;

import com.megvii.alfar.data.model.credit.CreditTaskGroupModel;
import com.megvii.alfar.data.model.credit.CreditTaskModel;
import com.megvii.alfar.data.model.credit.CreditTotalModel;
import com.megvii.alfar.data.model.credit.CreditUserCheckinEntity;
import com.megvii.alfar.data.model.credit.CreditUserDurationEntity;
import com.megvii.alfar.ui.base.MvpView;

import java.util.List;

public interface CreditView extends MvpView {


    void showCreditTotal(CreditTotalModel creditTotalModel);

    void showCheckin(CreditUserCheckinEntity creditUserCheckinEntity);

    void showTaskGroups(List<CreditTaskGroupModel> taskGroups);

    /**
     * Receives the list of tasks from loadTasks, not the task groups.
     */
    void showTasks(List<CreditTaskModel> taskGroups);

    void showDurations(List<CreditUserDurationEntity> creditDurations);
}
