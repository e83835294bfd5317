/*
 * Callbacks a view implements to receive a configuration list, a server error, or an empty-data
 * success from the device action presenter.
 */
package com.megvii.alfar.service.config;

import com.megvii.alfar.data.common.ErrorWrapper;
import com.megvii.alfar.data.model.ConfigurationInfo;
import com.megvii.alfar.data.model.EmptyData;
import com.megvii.alfar.ui.base.MvpView;

import java.util.List;

public interface ConfigurationView extends MvpView {
  void onConfigurationLoaded(List<ConfigurationInfo> configurationInfo);

  void onError(ErrorWrapper errorWrapper);

  void onSuccess(EmptyData data);
}
