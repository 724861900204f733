/*
 * Checks on start whether the order can be returned, and keeps the confirm button disabled until
 * onStatusLoaded reports success. Confirming only opens OrderDialogActivity. The return is
 * submitted from onActivityResult, and onOrderLoaded finishes once that answer carries data. A
 * more-menu popup dims the window while it is open and leads to the return-area screen.
 * onMenuDismissed restores the brightness, and onDestroy dismisses a menu that is still showing.
 */
package com.fendatix.didibaba.activity.order;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.event.ReturnCarEvent;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.common.support.EventBusHelper;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.ReturnCarAreaActivity;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.order.ReturnConfirmPresenter;
import com.fendatix.didibaba.view.order.OrderStatusView;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 简介：还车确认。先向服务端检查是否允许还车，允许后经确认对话框（类型 "4"）提交还车操作，
 * 成功后发出 ReturnCarEvent 让订单页刷新，然后关闭。
 */
public class ReturnConfirmActivity extends DkBaseActivity implements OrderStatusView {

  /**
   * Request code for the confirm dialog. onActivityResult acts on no other code.
   */
  private static final int REQUEST_CONFIRM = 9;

  private long orderNo;
  private AppCompatTextView statusText;
  private AppCompatTextView uploadText;
  private AppCompatButton confirmButton;
  /**
   * Replaced each time the menu opens. It is kept so the menu's own items and onDestroy can
   * dismiss it.
   */
  private PopupWindow menuWindow;

  public static Intent newIntent(long orderNo) {
    Intent intent = new Intent(App.getCoreApplication(), ReturnConfirmActivity.class);
    intent.putExtra("orderNo", orderNo);
    return intent;
  }

  static void onToolbarNavigationClick(ReturnConfirmActivity activity, View view) {
    activity.finish();
  }

  /**
   * Shows how far an upload has got, as a percentage, then its end.
   */
  static void onUploadProgress(ReturnConfirmActivity activity, long currentBytes, long totalBytes, boolean done) {
    activity.uploadText.setVisibility(View.VISIBLE);
    if (done) {
      activity.uploadText.setText("上传完成");
    } else {
      // Example: 512 of 2048 bytes shows 25%. The multiplication is done in long, and a total of 0
      // or less shows 0% instead of dividing by zero.
      long percent = totalBytes > 0 ? currentBytes * 100 / totalBytes : 0;
      activity.uploadText.setText("上传中 " + percent + "%");
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_return_confirm;
  }

  @Override
  protected BasePresenter createPresenter() {
    return new ReturnConfirmPresenter();
  }

  @Override
  protected void init(Bundle savedInstanceState) {
    super.init(savedInstanceState);
    orderNo = getIntent().getLongExtra("orderNo", -1);
    findViewById(R.id.id_img_return_back).setOnClickListener(ReturnConfirmClickListener.create(this));
    findViewById(R.id.id_img_return_more).setOnClickListener(this::onMoreClick);
    statusText = (AppCompatTextView) findViewById(R.id.id_txt_return_status);
    uploadText = (AppCompatTextView) findViewById(R.id.id_txt_return_upload);
    confirmButton = (AppCompatButton) findViewById(R.id.id_btn_return_confirm);
    confirmButton.setOnClickListener(this::onConfirmClick);
    // Stays disabled until the server's check allows the return.
    confirmButton.setEnabled(false);
    // The check starts as soon as the page opens.
    checkReturn();
  }

  /**
   * Shared by the check and the submit, so both send the same orderId, which is -1 if the extra
   * was missing.
   */
  private HashMap<String, Object> buildOrderParams() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("orderId", orderNo);
    return params;
  }

  private void checkReturn() {
    statusText.setText("正在检查还车条件…");
    ((ReturnConfirmPresenter) presenter).checkReturn(URLHelper.returnConfirm(new Gson().toJson(buildOrderParams())));
  }

  void onConfirmClick(View view) {
    startActivityForResult(OrderDialogActivity.createIntent(orderNo, "4"), REQUEST_CONFIRM);
  }

  /**
   * 更多：查看还车区域。菜单打开时页面变暗，关闭时在 onMenuDismissed 恢复。
   */
  void onMoreClick(View view) {
    View menuView = LayoutInflater.from(this).inflate(R.layout.activity_return_confirm_menu, null);
    // Focusable, so the back key and outside touches close the menu, and each way of closing runs
    // the dismiss listener.
    menuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    // A background, even a transparent one, lets outside touches dismiss the popup on older
    // platform versions.
    menuWindow.setBackgroundDrawable(new ColorDrawable(0));
    menuWindow.setOutsideTouchable(true);
    menuWindow.setOnDismissListener(ReturnConfirmDismissListener.create(this));
    menuView.findViewById(R.id.id_txt_return_menu_area).setOnClickListener(v -> {
      menuWindow.dismiss();
      startActivity(ReturnCarAreaActivity.newIntent(orderNo));
    });
    menuView.findViewById(R.id.id_txt_return_menu_cancel).setOnClickListener(v -> menuWindow.dismiss());
    // The window is dimmed before the popup shows. The 0.6 is set back to 1 on dismiss, whichever
    // way the menu closes.
    setWindowAlpha(0.6f);
    menuWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
  }

  void onMenuDismissed() {
    setWindowAlpha(1f);
  }

  private void setWindowAlpha(float alpha) {
    // Changes the alpha of the whole activity window, so the page fades behind the popup.
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.alpha = alpha;
    getWindow().setAttributes(params);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The confirm dialog answers with its control type, "4", as the result code.
    if (requestCode == REQUEST_CONFIRM && resultCode == 4) {
      HashMap<String, Object> params = buildOrderParams();
      params.put("controlType", "4");
      ((ReturnConfirmPresenter) presenter).submitOperation(URLHelper.submitOperation(new Gson().toJson(params)));
    }
  }

  @Override
  public void onStatusLoaded(CommonDataModel model) {
    // A successful answer enables the button. Any other answer, null included, disables it again
    // and shows the reason or a fixed text.
    if (model != null && model.success) {
      statusText.setText(TextUtils.isEmpty(model.message) ? "车辆已停在还车区域，可以还车" : model.message);
      confirmButton.setEnabled(true);
    } else {
      statusText.setText(model == null || TextUtils.isEmpty(model.message) ? "当前不能还车" : model.message);
      confirmButton.setEnabled(false);
    }
  }

  @Override
  public void onOrderLoaded(CommonDataModel<CarOrderModel> model) {
    // A failed answer or one without data leaves the page open, and no event is posted.
    if (model != null && model.success && model.data != null) {
      EventBusHelper.post(new ReturnCarEvent(model));
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    // Dismissing here keeps a showing popup from outliving its activity window.
    if (menuWindow != null && menuWindow.isShowing()) {
      menuWindow.dismiss();
    }
    super.onDestroy();
  }
}
