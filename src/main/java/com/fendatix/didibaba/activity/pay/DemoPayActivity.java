/*
 * Demo screen that reads an amount from a text field and starts PayActivity for a result, with
 * request code 1 from payWithAlipay and 2 from wxPay. onClick dispatches both buttons by id and
 * turns an unparsable amount into a toast; onActivityResult toasts the returned "result" extra.
 */
package com.fendatix.didibaba.activity.pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import com.fendatix.base.support.utils.T;
import com.fendatix.didibaba.R;

public class DemoPayActivity extends AppCompatActivity implements View.OnClickListener {
    public AppCompatEditText amountInput;

    private AppCompatButton aliPayButton;
    private AppCompatButton wxPayButton;

    public void payWithAlipay() {
        // An empty or non-numeric amount throws NumberFormatException here before any intent is
        // built; onClick tells the user.
        startActivityForResult(PayActivity.newIntent(Double.valueOf(amountInput.getText().toString()), 1, 1, -1L, -1L), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 || requestCode == 2) {
            if (data == null) return;
            
            // Inside this branch requestCode is 1 or 2, so only resultCode decides here: the toast
            // shows only when resultCode is 0.
            if (requestCode == -1 || resultCode != 0) return;
            
            T.showShort(this, data.getStringExtra("result"));
        }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.id_btn_ali_pay:
                    payWithAlipay();
                    break;
                case R.id.id_btn_wx_pay:
                    wxPay();
                    break;
            }
        } catch (NumberFormatException e) {
            // No payment starts until the amount is a number.
            T.showShort(this, "请输入正确的金额");
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo_pay_layout);
        amountInput = (AppCompatEditText) findViewById(R.id.id_edit);
        aliPayButton = (AppCompatButton) findViewById(R.id.id_btn_ali_pay);
        wxPayButton = (AppCompatButton) findViewById(R.id.id_btn_wx_pay);

        // The activity itself is the listener, so both buttons meet in onClick and are told apart
        // by view id.
        aliPayButton.setOnClickListener(this);
        wxPayButton.setOnClickListener(this);

    }

    /**
     * Same as payWithAlipay but with 2 as both the second newIntent argument and the request code;
     * its NumberFormatException is caught only when it is called from onClick.
     */
    public void wxPay() {
        startActivityForResult(PayActivity.newIntent(Double.valueOf(amountInput.getText().toString()), 2, 1, -1L, -1L), 2);
    }
}
