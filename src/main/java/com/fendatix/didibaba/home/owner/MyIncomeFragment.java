/*
 * Shows the owner's income page from its layout alone, with no presenter and no data load.
 * getInstance keeps one instance until onDestroy clears it.
 */
package com.fendatix.didibaba.home.owner;

import android.os.Bundle;

import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;

/**
 * 车主版“我的收益”页。服务端没有收益的接口可用，页面只显示空状态。
 */
public class MyIncomeFragment extends DkBaseFragment {

  private static MyIncomeFragment instance;

  /**
   * The same fragment on every call until it is destroyed, with an empty argument bundle.
   */
  public static MyIncomeFragment getInstance() {
    // Double-checked creation: the lock is taken only while no instance exists.
    if (null == instance) {
      synchronized (MyIncomeFragment.class) {
        if (null == instance) {
          instance = new MyIncomeFragment();
          instance.setArguments(new Bundle());
        }
      }
    }
    return instance;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_my_income;
  }

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  protected boolean isBindEventBusHere() {
    return false;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Clears the slot so that the next getInstance builds a new fragment.
    instance = null;
  }
}
