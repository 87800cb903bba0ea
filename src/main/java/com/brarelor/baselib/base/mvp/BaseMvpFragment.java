/*
 * Fragment base that creates its presenter in onCreate through the subclass's onBindPresenter,
 * then binds itself as that presenter's view.
 */
package com.brarelor.baselib.base.mvp;

import android.os.Bundle;

import com.brarelor.baselib.base.BaseFragment;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseFragment implements IView {

  protected T mPresenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mPresenter = onBindPresenter();

    if (null != mPresenter) {
      mPresenter.bindView(this);
    }
  }

  /**
   * Called once from onCreate after super.onCreate; returning null leaves mPresenter null and
   * skips binding.
   */
  public abstract T onBindPresenter();

}
