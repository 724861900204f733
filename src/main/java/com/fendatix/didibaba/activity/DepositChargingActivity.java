package com.fendatix.didibaba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.support.utils.T;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.failure.FailureActivity;
import com.fendatix.didibaba.activity.pay.PayActivity;
import com.fendatix.didibaba.app.App;

/**
 * 简介：缴纳保证金。Started from the home screen when the user's deposit is short of what the
 * system asks for; the missing amount is paid with WeChat (the default) or Alipay through
 * PayActivity (purpose 3 = deposit). After paying, the user confirms the car again on the home
 * screen, which reloads the user info.
 */
public class DepositChargingActivity extends DkBaseActivity {

    /**
     * PayActivity channel codes; each is also the request code of its payment.
     */
    private static final int CHANNEL_ALIPAY = 1;
    private static final int CHANNEL_WECHAT = 2;
    /**
     * PayActivity purpose code of a deposit payment (1 is a recharge, 2 an order).
     */
    private static final int PURPOSE_DEPOSIT = 3;

    private double deposit;
    private int channel = CHANNEL_WECHAT;
    private View weChatCheck;
    private View aliPayCheck;

    /**
     * @param mobile  the account that pays, shown on the screen
     * @param deposit the amount still to pay
     */
    public static Intent newIntent(String mobile, double deposit) {
        Intent intent = new Intent(App.getCoreApplication(), DepositChargingActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("deposit", deposit);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_deposit_charging_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        deposit = getIntent().getDoubleExtra("deposit", 0);
        String mobile = getIntent().getStringExtra("mobile");

        ((AppCompatTextView) findViewById(R.id.id_toolbar_title)).setText(getStringResource(R.string.deposit_charging_title));
        ((AppCompatTextView) findViewById(R.id.id_txt_deposit_charging_money)).setText("¥" + deposit);
        ((AppCompatTextView) findViewById(R.id.id_txt_deposit_charging_mobile)).setText(mobile == null ? "" : mobile);
        weChatCheck = findViewById(R.id.id_txt_deposit_charging_we_chat_check);
        aliPayCheck = findViewById(R.id.id_txt_deposit_charging_ali_pay_check);

        View.OnClickListener listener = DepositChargingClickListener.create(this);
        findViewById(R.id.id_toolbar_left).setOnClickListener(listener);
        findViewById(R.id.id_view_deposit_charging_we_chat).setOnClickListener(listener);
        findViewById(R.id.id_view_deposit_charging_ali_pay).setOnClickListener(listener);
        findViewById(R.id.id_btn_deposit_charging_pay).setOnClickListener(listener);
        selectChannel(CHANNEL_WECHAT);
    }

    final void onViewClick(View view) {
        int id = view.getId();
        if (id == R.id.id_toolbar_left) {
            finish();
        } else if (id == R.id.id_view_deposit_charging_we_chat) {
            selectChannel(CHANNEL_WECHAT);
        } else if (id == R.id.id_view_deposit_charging_ali_pay) {
            selectChannel(CHANNEL_ALIPAY);
        } else if (id == R.id.id_btn_deposit_charging_pay) {
            if (deposit <= 0) {
                T.showShort(this, getStringResource(R.string.deposit_charging_nothing_tip));
                return;
            }
            startActivityForResult(PayActivity.newIntent(deposit, channel, PURPOSE_DEPOSIT, -1L, -1L), channel);
        }
    }

    private void selectChannel(int channel) {
        this.channel = channel;
        weChatCheck.setVisibility(channel == CHANNEL_WECHAT ? View.VISIBLE : View.INVISIBLE);
        aliPayCheck.setVisibility(channel == CHANNEL_ALIPAY ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * PayActivity answers RESULT_OK on payment, RESULT_CANCELED with a "result" reason otherwise; a
     * result without data (back pressed there) changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode != CHANNEL_ALIPAY && requestCode != CHANNEL_WECHAT) || data == null) return;
        if (resultCode == RESULT_OK) {
            T.showShort(this, getStringResource(R.string.deposit_charging_success_tip));
            setResult(RESULT_OK);
            finish();
        } else if (resultCode == RESULT_CANCELED) {
            startActivity(FailureActivity.newIntent());
        }
    }
}
