/*
 * Callbacks through which ActionPresenter reports a posted user action: either the server
 * response, or an ErrorWrapper when the server returns an error.
 */
package com.megvii.alfar.ui.credit.action;

import com.megvii.alfar.data.common.ErrorWrapper;
import com.megvii.alfar.data.model.credit.ActionPostResponse;
import com.megvii.alfar.ui.base.MvpView;

public interface ActionView extends MvpView{

    void showError(ErrorWrapper errorWrapper);

    void showActionResult (ActionPostResponse response);

}
