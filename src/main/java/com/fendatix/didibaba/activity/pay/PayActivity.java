/*
 * Runs a payment in two steps tracked by step. In STEP_SIGN the server is asked, by channel, for
 * signed payment data, and the answer is handed to PayChannel.pay. If the channel reports PAID,
 * step becomes STEP_NOTIFY and the channel's answer goes back to the server. The next
 * onPaymentLoaded answer then ends the screen with RESULT_OK. Every failure or cancellation goes
 * through finishWith, which shows the text, sets the result and finishes.
 */
package com.fendatix.didibaba.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.ResultStringModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.order.PayPresenter;
import com.fendatix.didibaba.view.order.PaymentView;
import com.fendatix.stubs.PayChannel;
import com.google.gson.Gson;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 简介：第三方支付（支付宝 / 微信）。
 * 向服务端要签名后的支付数据，交给支付渠道，支付宝付款后再通知服务端校验，然后把结果交回调用方：
 * RESULT_OK 或 RESULT_CANCELED，两者都带 "result" 说明。
 * channel：1 支付宝，2 微信；purpose：1 账户充值，2 订单支付，3 押金；orderNo / couponId 没有时为 -1。
 */
public class PayActivity extends DkBaseActivity implements PaymentView {

  public static final int CHANNEL_ALIPAY = 1;
  public static final int CHANNEL_WECHAT = 2;

  /**
   * Both requests answer through onPaymentLoaded, and these values tell it which request an answer
   * belongs to.
   */
  private static final int STEP_SIGN = 0;
  private static final int STEP_NOTIFY = 1;

  private double amount;
  private int channel;
  private int purpose;
  private long orderNo;
  private long couponId;
  private int step = STEP_SIGN;
  /**
   * Kept so that the notify request sends back the exact data given to the channel.
   */
  private String payInfo;
  private AppCompatTextView statusText;

  public static Intent newIntent(double amount, int channel, int purpose, long orderNo, long couponId) {
    Intent intent = new Intent(App.getCoreApplication(), PayActivity.class);
    intent.putExtra("amount", amount);
    intent.putExtra("channel", channel);
    intent.putExtra("purpose", purpose);
    intent.putExtra("orderNo", orderNo);
    intent.putExtra("couponId", couponId);
    return intent;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_pay;
  }

  @Override
  protected BasePresenter createPresenter() {
    return new PayPresenter();
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    // Missing extras give amount 0, channel 0 and purpose 0. Channel 0 matches neither constant,
    // so requestPayInfo ends the screen at once.
    amount = getIntent().getDoubleExtra("amount", 0);
    channel = getIntent().getIntExtra("channel", 0);
    purpose = getIntent().getIntExtra("purpose", 0);
    orderNo = getIntent().getLongExtra("orderNo", -1);
    couponId = getIntent().getLongExtra("couponId", -1);
    ((AppCompatTextView) findViewById(R.id.id_txt_pay_amount)).setText(MessageFormat.format("¥ {0}", amount));
    ((AppCompatTextView) findViewById(R.id.id_txt_pay_channel)).setText(channel == CHANNEL_WECHAT ? "微信支付" : "支付宝支付");
    statusText = (AppCompatTextView) findViewById(R.id.id_txt_pay_status);
    ((AppCompatButton) findViewById(R.id.id_btn_pay_cancel)).setOnClickListener(this::onCancelClick);
    // Leaving by the back key reports a cancelled payment with its reason.
    setResult(RESULT_CANCELED, resultData("支付已取消"));
    // The request starts at once. The cancelled result set just before stays in place unless a
    // later finishWith replaces it.
    requestPayInfo();
  }

  private static Intent resultData(String result) {
    Intent data = new Intent();
    data.putExtra("result", result);
    return data;
  }

  void onCancelClick(View view) {
    finishWith(RESULT_CANCELED, "支付已取消");
  }

  private HashMap<String, Object> buildPayParams() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("amount", amount);
    params.put("channel", channel);
    params.put("purpose", purpose);
    // -1 means none, so the key is left out. With no order and no coupon, only amount, channel and
    // purpose are sent.
    if (orderNo != -1) {
      params.put("orderId", orderNo);
    }
    if (couponId != -1) {
      params.put("coupon", couponId);
    }
    return params;
  }

  private void requestPayInfo() {
    step = STEP_SIGN;
    statusText.setText("正在生成支付订单…");
    String json = new Gson().toJson(buildPayParams());
    if (channel == CHANNEL_ALIPAY) {
      ((PayPresenter) presenter).aliPayRequest(URLHelper.aliPayRequest(json));
    } else if (channel == CHANNEL_WECHAT) {
      ((PayPresenter) presenter).wxPayRequest(URLHelper.wxPayRequest(json));
    } else {
      // Any channel other than 1 or 2 ends here, before any request is made.
      finishWith(RESULT_CANCELED, "不支持的支付方式");
    }
  }

  /**
   * First answer: the signed payment data, handed to the channel. Second answer: the server's
   * check of the paid result.
   */
  @Override
  public void onPaymentLoaded(CommonDataModel model) {
    // A failure at either step cancels the payment, using the server's message when it gives one.
    if (model == null || !model.success) {
      finishWith(RESULT_CANCELED, model == null || TextUtils.isEmpty(model.message) ? "支付失败" : model.message);
      return;
    }
    // Checked before data, so the notify answer succeeds even without a data body.
    if (step == STEP_NOTIFY) {
      finishWith(RESULT_OK, "支付成功");
      return;
    }
    if (model.data == null) {
      finishWith(RESULT_CANCELED, "支付失败");
      return;
    }
    // Alipay data arrives as a ResultStringModel whose result string is used as is. For WeChat,
    // the whole data object is serialised back to JSON.
    payInfo = channel == CHANNEL_ALIPAY ? ((ResultStringModel) model.data).result : new Gson().toJson(model.data);
    statusText.setText("正在支付…");
    // PayChannel.pay answers synchronously here. Any answer other than PAID, null included, counts
    // as cancelled.
    String answer = PayChannel.pay(payInfo);
    if (!PayChannel.PAID.equals(answer)) {
      finishWith(RESULT_CANCELED, "支付已取消");
      return;
    }
    step = STEP_NOTIFY;
    statusText.setText("正在确认支付结果…");
    HashMap<String, Object> params = buildPayParams();
    params.put("payInfo", payInfo);
    // The channel's answer is sent with the original parameters and payInfo, so the server can
    // check the payment.
    params.put("result", answer);
    ((PayPresenter) presenter).aliPayCallBack(URLHelper.aliPayCallBack(new Gson().toJson(params)));
  }

  private void finishWith(int resultCode, String result) {
    // The same text is shown on the page and returned to the caller under "result".
    statusText.setText(result);
    setResult(resultCode, resultData(result));
    finish();
  }
}
