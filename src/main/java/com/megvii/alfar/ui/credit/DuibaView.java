/*
 * Screen callback that receives the DuibaEntity loaded by DuibaPresenter.
 */
package com.megvii.alfar.ui.credit;

import com.megvii.alfar.data.model.DuibaEntity;
import com.megvii.alfar.ui.base.MvpView;

public interface DuibaView extends MvpView {

    void showDuiba(DuibaEntity duibaEntity);
}
