/*
 * Presents a small confirmation dialog whose message, button texts and image depend on the
 * controlType extra. init reads controlType and the order id, then initViews wires the two text
 * buttons and fills them through a switch on controlType. Confirming type "5" opens
 * ReturnCarAreaActivity for the order. Confirming any other type finishes with the numeric
 * controlType as the result code, while cancelling finishes without setting a result.
 */
package com.fendatix.didibaba.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.Log;
import android.view.View;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.activity.ReturnCarAreaActivity;
import com.fendatix.didibaba.app.App;

public class OrderDialogActivity extends DkBaseActivity {
    private AppCompatTextView infoText;
    private AppCompatTextView enterText;
    private AppCompatTextView cancelText;
    private AppCompatImageView dialogImage;
    private View placeHolderView;
    // controlType: 1 开锁, 4 还车确认, 5 还车网点, 7 取消订单, 8 自动取消
    private String controlType;
    private long orderId;

    public static Intent createIntent() {
        return new Intent(App.getCoreApplication(), OrderDialogActivity.class);
    }

    /**
     * The order id travels under the key "oderId", which readIntentExtras reads with the same
     * spelling; changing only one side loses the id.
     */
    public static Intent createIntent(Long orderId, String controlType) {
        Intent intent = new Intent(App.getCoreApplication(), OrderDialogActivity.class);
        intent.putExtra("oderId", orderId);
        intent.putExtra("controlType", controlType);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_dialog;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        readIntentExtras();
        initViews();
    }

    /**
     * Finishing without setResult gives the caller the default RESULT_CANCELED instead of a
     * control type.
     */
    final void onCancelClicked(View view) {
        finish();
    }

    /**
     * The confirm listener passes the controlType field in as classType.
     */
    void handleDialogClick(String classType, View view) {
        if (classType.equals("5")) {
            startActivity(ReturnCarAreaActivity.newIntent(orderId));
            finish();
        } else {
            // The result code is the parsed type, so "4" returns 4 and the caller can tell which
            // action was confirmed; controlType must be numeric or parseInt throws
            // NumberFormatException.
            setResult(Integer.parseInt(controlType));
            Log.e(TAG, "mControlType" + controlType);
            finish();
        }
    }

    private void readIntentExtras() {
        controlType = getIntent().getStringExtra("controlType");
        // Without an "oderId" extra, the id falls back to -1.
        orderId = getIntent().getLongExtra("oderId", -1);
    }

    private void initViews() {
        dialogImage = (AppCompatImageView) findViewById(R.id.id_img_orderDialog);
        placeHolderView = findViewById(R.id.id_view_place_holder);
        infoText = (AppCompatTextView) findViewById(R.id.id_txt_order_dialogInfo);
        enterText = (AppCompatTextView) findViewById(R.id.id_txt_order_dialogEnterInfo);
        enterText.setOnClickListener(view -> handleDialogClick(controlType, view));
        cancelText = (AppCompatTextView) findViewById(R.id.id_txt_order_dialog_cancel);
        cancelText.setOnClickListener(view -> onCancelClicked(view));
        // controlType must be non-null, since switching on a null String throws
        // NullPointerException; any value outside these cases keeps the layout's default texts and
        // image.
        switch (controlType) {
            case "1":
                infoText.setText(R.string.car_unlock_dialogMsg);
                enterText.setText(R.string.car_unlock_btnMsg);
                cancelText.setText(R.string.cancel);
                dialogImage.setImageResource(R.mipmap.icon_popup_4);
                break;
            case "7":
                infoText.setText(getString(R.string.car_return));
                enterText.setText(getString(R.string.cancelNowOrder));
                cancelText.setText(getString(R.string.not_return_deposit));
                dialogImage.setImageResource(R.mipmap.icon_popup_3);
                break;
            case "4":
                infoText.setText(getString(R.string.car_revertCar));
                enterText.setText(getString(R.string.car_confirmBack));
                cancelText.setText(R.string.cancel);
                dialogImage.setImageResource(R.mipmap.icon_popup_6);
                break;
            // Type "5" leaves the cancel text as the layout defines it.
            case "5":
                infoText.setText(getString(R.string.car_reverCarArea_dialogMsg));
                enterText.setText(R.string.car_reverCarArea_btnMsg);
                dialogImage.setImageResource(R.mipmap.icon_popup_5);
                break;
            case "8":
                // Type "8" only informs, so the cancel button is hidden and the placeholder view
                // is shown, leaving the confirm button as the only choice.
                cancelText.setVisibility(View.GONE);
                placeHolderView.setVisibility(View.VISIBLE);
                infoText.setText(getString(R.string.car_autoCancel));
                enterText.setText(R.string.sure);
                dialogImage.setImageResource(R.mipmap.icon_popup_3);
                break;
        }
    }
}
