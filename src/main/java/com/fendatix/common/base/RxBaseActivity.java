/*
 * The loading dialog is built on the first request and then reused. The user cannot cancel it, so
 * it stays until closeModalLoading, which onDestroy also calls before the activity goes.
 */
package com.fendatix.common.base;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fendatix.common.support.ConfigurationHelper;

/**
 * Activity base holding the modal loading dialog and short toasts.
 */
public abstract class RxBaseActivity extends AppCompatActivity implements RxBaseView {

  private MaterialDialog modalLoadingDialog;

  @Override
  public RxBaseActivity getRxContext() {
    return this;
  }

  @Override
  public RxBaseActivity getViewContext() {
    return this;
  }

  @Override
  public void showModalLoading() {
    if (modalLoadingDialog == null) {
      MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
          .content("加载中...")
          .progress(true, 0)
          .cancelable(false);
      // Zero means no color is configured; otherwise the value is used as a color resource id for
      // the progress widget.
      if (ConfigurationHelper.getModalLoadingColor() != 0) {
        builder.widgetColorRes(ConfigurationHelper.getModalLoadingColor());
      }
      modalLoadingDialog = builder.build();
    }
    // A show request while the dialog is already up does nothing, so a single close hides it.
    if (!modalLoadingDialog.isShowing()) {
      modalLoadingDialog.show();
    }
  }

  public void closeModalLoading() {
    if (modalLoadingDialog != null && modalLoadingDialog.isShowing()) {
      modalLoadingDialog.dismiss();
    }
  }

  public void toastS(int resId) {
    Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
  }

  public void toastS(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void onDestroy() {
    closeModalLoading();
    super.onDestroy();
  }
}
