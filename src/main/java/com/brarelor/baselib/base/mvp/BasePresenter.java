/*
 * Presenter base that holds the view given to bindView; a later call replaces it.
 */
package com.brarelor.baselib.base.mvp;

public abstract class BasePresenter<T extends IView> {

  protected T mView;

  public void bindView(T view) {
    mView = view;
  }

}
