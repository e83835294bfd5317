/*
 * Result callbacks the presenter pushes to the screen, one per request type. The showLoading and
 * hideLoading methods the presenter also calls are not declared here, so they come through
 * MvpView.
 */
package com.megvii.alfar.ui.me.baseinfo;

import com.megvii.alfar.data.model.baseinfo.BaseInfoListResponse;
import com.megvii.alfar.data.model.baseinfo.BaseInfoResponse;
import com.megvii.alfar.data.model.baseinfo.BaseInfoSubmitData;
import com.megvii.alfar.data.model.me.AuthStatusResponse;
import com.megvii.alfar.ui.base.MvpView;

public interface BaseInfoView extends MvpView {
  void showAuthStatus(AuthStatusResponse authStatus);
  void showBaseInfoList(BaseInfoListResponse list);
  void showSubmitResult(BaseInfoSubmitData data);
  void showBaseInfo(BaseInfoResponse baseInfo);
}
