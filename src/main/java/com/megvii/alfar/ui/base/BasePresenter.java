/*
 * Keeps the one attached view for a presenter. attachView sets it, detachView clears it, and
 * checkViewAttached guards calls that need a view.
 */
package com.megvii.alfar.ui.base;

public class BasePresenter<T extends MvpView> implements Presenter<T> {

  private T view;

  @Override
  public void attachView(T mvpView) {
    view = mvpView;
  }

  @Override
  public void detachView() {
    view = null;
  }

  public boolean isViewAttached() {
    return view != null;
  }

  public T getView() {
    return view;
  }

  public void checkViewAttached() {
    // Throws when attachView was never called or detachView has already run.
    if (!isViewAttached()) throw new MvpViewNotAttachedException();
  }

  public static class MvpViewNotAttachedException extends RuntimeException {
    public MvpViewNotAttachedException() {
      super("Please call Presenter.attachView(MvpView) before" +
              " requesting data to the Presenter");
    }
  }
}
