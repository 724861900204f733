package com.fendatix.didibaba.home.owner;

import android.os.Bundle;

import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;

/**
 * 车主版“我的爱车”页。服务端没有车主车辆的接口可用，页面只显示空状态。
 */
public class MyCarFragment extends DkBaseFragment {

  private static MyCarFragment instance;

  /**
   * The same fragment on every call, with an empty argument bundle.
   */
  public static MyCarFragment getInstance() {
    if (null == instance) {
      synchronized (MyCarFragment.class) {
        if (null == instance) {
          instance = new MyCarFragment();
          instance.setArguments(new Bundle());
        }
      }
    }
    return instance;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_my_car;
  }

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  protected boolean isBindEventBusHere() {
    return false;
  }
}
