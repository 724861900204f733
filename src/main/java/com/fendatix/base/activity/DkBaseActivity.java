/*
 * Gives each screen the same creation and teardown order plus an optional press-back-twice exit.
 * The order in onCreate matters: the content view exists before init, and the presenter is
 * attached and events registered before init runs, so init can use views, presenter and
 * subscriptions together. lastBackPressedTime is the only state that onBackPressed keeps between
 * presses.
 */
package com.fendatix.base.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;

import com.fendatix.common.base.BasePresenter;
import com.fendatix.common.base.RxBaseActivity;
import com.fendatix.common.support.ConfigurationHelper;
import com.fendatix.common.support.EventBusHelper;

/**
 * Activity base: sets the layout, creates and attaches the presenter, registers the activity's
 * @Subscribe methods, then calls init. The presenter is detached and the activity unregistered
 * on destroy.
 */
public abstract class DkBaseActivity extends RxBaseActivity {

  /**
   * Window in milliseconds for the second back press, compared against uptimeMillis differences.
   */
  private static final long EXIT_INTERVAL_MILLIS = 2000;

  protected final String TAG = getClass().getSimpleName();
  protected BasePresenter presenter;
  protected int mScreenWidth;
  private boolean enableDoubleClickExitApplication;
  /**
   * Uptime of the press that armed the exit; 0 means back has not been pressed yet.
   */
  private long lastBackPressedTime;

  protected abstract int getLayoutId();

  protected abstract BasePresenter createPresenter();

  protected void init(Bundle savedInstanceState) {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (ConfigurationHelper.isScreenPortrait()) {
      setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    setContentView(getLayoutId());
    // Measured once here and never updated by this class afterwards.
    mScreenWidth = getResources().getDisplayMetrics().widthPixels;
    presenter = createPresenter();
    if (presenter != null) {
      presenter.attachView(this);
    }
    EventBusHelper.register(this);
    // Called last so subclasses find the layout inflated and the presenter ready.
    init(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    if (presenter != null) {
      presenter.detachView();
    }
    // Unregistered before super.onDestroy so no event reaches a destroyed activity through this
    // class.
    EventBusHelper.unregister(this);
    super.onDestroy();
  }

  protected String getStringResource(int resId) {
    return getResources().getString(resId);
  }

  /**
   * When enabled, back closes the activity only when pressed twice within two seconds.
   */
  protected void setEnableDoubleClickExitApplication(boolean enable) {
    this.enableDoubleClickExitApplication = enable;
  }

  @Override
  public void onBackPressed() {
    if (!enableDoubleClickExitApplication) {
      super.onBackPressed();
      return;
    }
    long now = SystemClock.uptimeMillis();
    // Example: a press at 10000 arms and toasts; one at 11500 is 1500 apart and finishes; one at
    // 12500 instead is 2500 apart and re-arms.
    if (lastBackPressedTime == 0 || now - lastBackPressedTime > EXIT_INTERVAL_MILLIS) {
      lastBackPressedTime = now;
      toastS("再按一次退出");
    } else {
      // finish ends this activity only, instead of the default back handling.
      finish();
    }
  }
}
