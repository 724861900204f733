/*
 * Shows a static payment-failure page with no presenter, and its back image and back button both
 * just finish the activity.
 */
package com.fendatix.didibaba.activity.failure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;

/**
 * 简介：支付失败提示页，返回即关闭
 */
public class FailureActivity extends DkBaseActivity {

  public static Intent newIntent() {
    return new Intent(App.getCoreApplication(), FailureActivity.class);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_failure;
  }

  @Override
  protected BasePresenter createPresenter() {
    // No presenter is created, so this screen makes no requests.
    return null;
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    // The image and the button share one handler, so both close the page the same way.
    findViewById(R.id.id_img_failure_back).setOnClickListener(this::onBackViewClick);
    findViewById(R.id.id_btn_failure_back).setOnClickListener(this::onBackViewClick);
  }

  void onBackViewClick(View view) {
    finish();
  }
}
