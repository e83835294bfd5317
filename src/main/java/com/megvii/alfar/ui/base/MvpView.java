package com.megvii.alfar.ui.base;

/**
 * Base interface for views in the MVP (Model View Presenter) pattern.
 */
public interface MvpView {

  void showLoading();

  void hideLoading();

}
