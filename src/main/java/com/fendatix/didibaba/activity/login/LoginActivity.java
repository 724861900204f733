/*
 * Reads and checks the mobile number, then asks LoginPresenter either for an SMS code or for a
 * login with that code, and handles the two answers through the LoginView callbacks. After a code
 * answer, a one-second Handler loop counts the code button down from CODE_INTERVAL and then frees
 * it again. The loop's single Runnable is removed in onDestroy, so no tick touches the button once
 * the screen is gone. A login answer without a token keeps the screen open and stores nothing.
 */
package com.fendatix.didibaba.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.dao.DBDataHelper;
import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.LoginModel;
import com.fendatix.base.support.helper.URLHelper;
import com.fendatix.base.support.utils.SPUtils;
import com.fendatix.base.support.utils.T;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.UserAgreementActivity;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.presenter.login.LoginPresenter;
import com.fendatix.didibaba.view.login.LoginView;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 简介：短信验证码登录。Callers start it for result (request 1) and reload the user info
 * whatever the result; a successful login saves the token ("token"), the avatar ("header") and
 * the login row ("userInfoTable"), then returns RESULT_OK.
 */
public class LoginActivity extends DkBaseActivity implements LoginView {

    /**
     * Seconds before another SMS code may be asked for.
     */
    private static final int CODE_INTERVAL = 60;

    private AppCompatEditText mobileEdit;
    private AppCompatEditText codeEdit;
    private AppCompatButton codeButton;

    /**
     * Created with no looper argument while the activity is built on the main thread, so every
     * countdown tick runs on the UI thread.
     */
    private final Handler handler = new Handler();
    /**
     * Seconds still to show on the code button. onCountdownTick decrements it, and 0 or less means
     * the button is free again.
     */
    private int secondsLeft;
    /**
     * One shared Runnable, so that onDestroy can remove the pending tick by identity.
     */
    private final Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            onCountdownTick();
        }
    };

    public static Intent newIntent() {
        return new Intent(App.getCoreApplication(), LoginActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ((AppCompatImageView) findViewById(R.id.id_toolbar_left)).setOnClickListener(v -> finish());
        ((AppCompatTextView) findViewById(R.id.id_toolbar_title)).setText(getStringResource(R.string.login_title));

        mobileEdit = (AppCompatEditText) findViewById(R.id.id_edit_login_mobile);
        codeEdit = (AppCompatEditText) findViewById(R.id.id_edit_login_code);
        codeButton = (AppCompatButton) findViewById(R.id.id_btn_login_get_code);
        codeButton.setOnClickListener(v -> onGetCodeClick());
        findViewById(R.id.id_btn_login).setOnClickListener(v -> onLoginClick());
        findViewById(R.id.id_txt_login_agreement).setOnClickListener(v -> startActivity(UserAgreementActivity.newIntent(2, false)));
    }

    /**
     * Null when the number is not an 11-digit mobile number starting with 1; a tip is toasted.
     */
    private String readMobile() {
        String mobile = mobileEdit.getText().toString().trim();
        // Example: "1" followed by ten digits passes. A number starting with 2, a 10-digit number,
        // inner spaces or a +86 prefix all fail. Only the outer spaces are trimmed first.
        if (!mobile.matches("1\\d{10}")) {
            T.showShort(this, getStringResource(R.string.login_mobile_invalid_tip));
            return null;
        }
        return mobile;
    }

    private void onGetCodeClick() {
        String mobile = readMobile();
        if (mobile == null) return;
        // The request body is the JSON text {"mobile": ...}. It is handed to URLHelper.getSmsCode,
        // and that result goes to the presenter.
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        ((LoginPresenter) presenter).getSmsCode(URLHelper.getSmsCode(new Gson().toJson(map)));
    }

    private void onLoginClick() {
        String mobile = readMobile();
        if (mobile == null) return;
        String code = codeEdit.getText().toString().trim();
        // Only emptiness is checked here. The code's length and content are not checked on this
        // screen.
        if (TextUtils.isEmpty(code)) {
            T.showShort(this, getStringResource(R.string.login_code_empty_tip));
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("code", code);
        ((LoginPresenter) presenter).loginBySmsCode(URLHelper.loginBySmsCode(new Gson().toJson(map)));
    }

    /**
     * The code was sent: the button waits CODE_INTERVAL seconds before it can send again.
     */
    @Override
    public void onDataLoaded(CommonDataModel data) {
        T.showShort(this, TextUtils.isEmpty(data.message) ? getStringResource(R.string.login_code_sent_tip) : data.message);
        // The count always restarts from CODE_INTERVAL, and the button stays disabled until the
        // loop reaches zero.
        secondsLeft = CODE_INTERVAL;
        codeButton.setEnabled(false);
        // The first tick runs at once, so the button shows 60 straight away and the next tick
        // follows one second later.
        onCountdownTick();
    }

    private void onCountdownTick() {
        // Trace: at 60 the button shows 60 and the count becomes 59. At 1 it shows 1 and becomes
        // 0. The tick one second later finds 0 and restores the button, so the wait is about 60
        // seconds.
        if (secondsLeft <= 0) {
            codeButton.setEnabled(true);
            codeButton.setText(getStringResource(R.string.login_get_code));
            return;
        }
        codeButton.setText(getString(R.string.login_code_countdown, secondsLeft));
        secondsLeft--;
        handler.postDelayed(countdownTask, 1000L);
    }

    @Override
    public void onLoginLoaded(LoginModel data) {
        // A reply without a token counts as failure: a tip is shown and the screen stays open.
        if (data == null || TextUtils.isEmpty(data.token)) {
            T.showShort(this, getStringResource(R.string.login_failure_tip));
            return;
        }
        SPUtils.put(this, "token", data.token);
        App.setHeader(data.header_img);
        // The delete, with no selection, runs before the insert so that the table holds the new
        // login rather than adding it to an older one.
        DBDataHelper.getInstance().delete("userInfoTable", null, null);
        DBDataHelper.getInstance().insert("userInfoTable", data);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick, so the loop stops with the activity instead of updating a
        // destroyed screen.
        handler.removeCallbacks(countdownTask);
        super.onDestroy();
    }
}
