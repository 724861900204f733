/*
 * Takes the order number and car colour from the launching Intent and shows the colour. On submit,
 * it reads the star rating and the optional text and sends them as JSON through EvaluatePresenter.
 * The onEvaluateSubmitted answer toasts a message and closes the page.
 */
package com.fendatix.didibaba.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.order.EvaluatePresenter;
import com.fendatix.didibaba.view.order.EvaluateView;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 简介：行程结束后评价本次用车：星级（1-5）和文字，提交后关闭
 */
public class EvaluateActivity extends DkBaseActivity implements EvaluateView {

  private long orderNo;
  private AppCompatRatingBar ratingBar;
  private AppCompatEditText contentEdit;

  /**
   * carColor may be null or empty, and the label then shows "--".
   */
  public static Intent newIntent(String carColor, long orderNo) {
    Intent intent = new Intent(App.getCoreApplication(), EvaluateActivity.class);
    intent.putExtra("carColor", carColor);
    intent.putExtra("orderNo", orderNo);
    return intent;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_evaluate;
  }

  @Override
  protected BasePresenter createPresenter() {
    return new EvaluatePresenter();
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    // Gives -1 when the extra is missing, and that value is still sent as orderId.
    orderNo = getIntent().getLongExtra("orderNo", -1);
    String carColor = getIntent().getStringExtra("carColor");
    ((AppCompatTextView) findViewById(R.id.id_txt_evaluate_car_color))
        .setText(TextUtils.isEmpty(carColor) ? "车身颜色：--" : "车身颜色：" + carColor);
    ratingBar = (AppCompatRatingBar) findViewById(R.id.id_rating_evaluate);
    contentEdit = (AppCompatEditText) findViewById(R.id.id_edit_evaluate);
    findViewById(R.id.id_img_evaluate_back).setOnClickListener(this::onBackViewClick);
    findViewById(R.id.id_btn_evaluate_submit).setOnClickListener(this::onSubmitClick);
  }

  void onBackViewClick(View view) {
    finish();
  }

  void onSubmitClick(View view) {
    // The rating is rounded to a whole star: 3.5 becomes 4, and 0.4 becomes 0, which is rejected
    // below.
    int score = Math.round(ratingBar.getRating());
    if (score < 1) {
      Toast.makeText(this, "请选择评分", Toast.LENGTH_SHORT).show();
      return;
    }
    HashMap<String, Object> params = new HashMap<>();
    params.put("orderId", orderNo);
    params.put("score", score);
    // The text is optional, and an empty string is sent when the field has none.
    params.put("content", contentEdit.getText() == null ? "" : contentEdit.getText().toString().trim());
    ((EvaluatePresenter) presenter).submitEvaluate(URLHelper.submitEvaluate(new Gson().toJson(params)));
  }

  @Override
  public void onEvaluateSubmitted(CommonDataModel model) {
    // The server's message is shown when present, otherwise a fixed thank-you.
    Toast.makeText(this, TextUtils.isEmpty(model.message) ? "评价成功，感谢您的反馈" : model.message, Toast.LENGTH_SHORT).show();
    finish();
  }
}
