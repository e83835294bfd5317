package com.megvii.alfar.ui.base;

/**
 * Presenter that a MvpView can be attached to and detached from.
 */
public interface Presenter<V extends MvpView> {

  void attachView(V mvpView);

  void detachView();

}
