/*
 * Shows a billing model passed in the Intent. No presenter is created, so onBillingLoaded runs
 * once, from init, with whatever the extra holds. Money fields go through money(), while duration
 * and mileage are shown as given or as "0" when empty.
 */
package com.fendatix.didibaba.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.OrderBillingModel;
import com.fendatix.base.support.utils.DoubleUtils;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.view.order.OrderBillingView;

import java.text.MessageFormat;

/**
 * 简介：订单计费明细：合计、用车时长、行驶里程、保险费。计费可能尚未生成（null），此时显示 0
 */
public class OrderBillingActivity extends DkBaseActivity implements OrderBillingView {

  private AppCompatTextView totalText;
  private AppCompatTextView durationText;
  private AppCompatTextView mileageText;
  private AppCompatTextView insuranceText;

  public static Intent newIntentWithModel(OrderBillingModel billing) {
    Intent intent = new Intent(App.getCoreApplication(), OrderBillingActivity.class);
    intent.putExtra("model", billing);
    return intent;
  }

  static void onToolbarNavigationClick(OrderBillingActivity activity, View view) {
    activity.finish();
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_order_billing;
  }

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    findViewById(R.id.id_img_billing_back).setOnClickListener(OrderBillingClickListener.create(this));
    totalText = (AppCompatTextView) findViewById(R.id.id_txt_billing_total);
    durationText = (AppCompatTextView) findViewById(R.id.id_txt_billing_duration);
    mileageText = (AppCompatTextView) findViewById(R.id.id_txt_billing_mileage);
    insuranceText = (AppCompatTextView) findViewById(R.id.id_txt_billing_insurance);
    // A missing extra gives null, which onBillingLoaded shows as zeros.
    onBillingLoaded((OrderBillingModel) getIntent().getSerializableExtra("model"));
  }

  @Override
  public void onBillingLoaded(OrderBillingModel model) {
    totalText.setText(MessageFormat.format("¥ {0}", money(model == null ? null : model.total)));
    durationText.setText(model == null || TextUtils.isEmpty(model.duration) ? "0" : model.duration);
    mileageText.setText(model == null || TextUtils.isEmpty(model.mileage) ? "0" : model.mileage);
    insuranceText.setText(MessageFormat.format("¥ {0}", money(model == null ? null : model.insurance)));
  }

  /**
   * Example: "12.345" parses and is passed to DoubleUtils.formatTwo. "abc" fails to parse and is
   * shown unchanged. null or "" gives "0".
   */
  private static String money(String value) {
    if (TextUtils.isEmpty(value)) {
      return "0";
    }
    try {
      return String.valueOf(DoubleUtils.formatTwo(Double.parseDouble(value)));
    } catch (NumberFormatException e) {
      return value;
    }
  }
}
