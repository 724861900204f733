/*
 * Shows a read-only summary of one order passed in as a serialized CarOrderModel. init reads the
 * "model" extra into the order field, and initViews then copies the car image, car text, times,
 * unit prices and total into the layout. An order with status "3" and a positive total swaps the
 * normal fee block for the cancel-fee block. The action buttons are disabled and the count-down
 * label is hidden, so nothing on the screen acts on the order.
 */
package com.fendatix.didibaba.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.View;

import com.fendatix.base.activity.DkBaseActivity;
import com.fendatix.base.model.CarOrderModel;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.common.utils.android.ImageLoaderUtil;
import com.fendatix.common.utils.java.DateTimeUtils;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.App;
import com.fendatix.didibaba.app.OrderStatusCodes;

import java.text.MessageFormat;

public class OrderDetailActivity extends DkBaseActivity {
    private AppCompatImageView carImageView;
    private AppCompatTextView carNumberText;
    private AppCompatTextView orderTimeText;
    private AppCompatTextView takeCarTimeText;
    private AppCompatTextView revertCarTimeText;
    private AppCompatTextView useTimeText;
    private AppCompatTextView useDistanceText;
    private AppCompatTextView moneyText;
    private AppCompatImageButton singButton;
    private AppCompatImageButton unlockButton;
    private AppCompatImageButton lockDoorButton;
    private AppCompatImageButton revertCarAreaButton;
    private AppCompatButton orderDetailButton;
    private CarOrderModel order;
    private AppCompatTextView priceMinuteText;            //时间单价
    private AppCompatTextView mileagePriceText;           //里程单价
    private LinearLayoutCompat feeNormalLayout;            //正常的费用显示
    private LinearLayoutCompat feeCancelLayout;            //取消订单时的费用显示
    private AppCompatTextView cancelPriceText;

    /**
     * Adds no "model" extra, yet init and initViews expect one; use the overload below to open a
     * real order.
     */
    public static Intent createIntent() {
        return new Intent(App.getCoreApplication(), OrderDetailActivity.class);
    }

    public static Intent createIntent(CarOrderModel model) {
        Intent intent = new Intent(App.getCoreApplication(), OrderDetailActivity.class);
        // The CarOrderModel travels as a Serializable under the key "model", which init reads back
        // with getSerializableExtra, so both sides must use the same key.
        intent.putExtra("model", model);
        return intent;
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used because the screen only renders the order it was given.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The cast assumes the extra is a CarOrderModel; a missing extra leaves order null before
        // initViews reads its fields.
        order = (CarOrderModel) getIntent().getSerializableExtra("model");
        initViews();
    }

    void onBackClicked(View view) {
        finish();
    }

    private void initViews() {
        AppCompatImageView backView = (AppCompatImageView) findViewById(R.id.id_toolbar_left);
        backView.setOnClickListener(view -> onBackClicked(view));
        AppCompatTextView titleView = (AppCompatTextView) findViewById(R.id.id_toolbar_title);
        titleView.setText("订单详情");
        carImageView = (AppCompatImageView) findViewById(R.id.id_img_carImg);
        ImageLoaderUtil.getInstance(getRxContext()).displayImage(carImageView, order.car_img);
        carNumberText = (AppCompatTextView) findViewById(R.id.id_txt_carNum);
        // Joins car_model and car_no with a slash, so "A" and "B" show as "A/B".
        carNumberText.setText(order.car_model + "/" + order.car_no);
        orderTimeText = (AppCompatTextView) findViewById(R.id.id_txt_orderTime);
        // start_time, take_time and ret_time are each formatted through DateTimeUtils.getTimeInfo.
        orderTimeText.setText(DateTimeUtils.getTimeInfo(order.start_time));
        takeCarTimeText = (AppCompatTextView) findViewById(R.id.id_txt_takeCarTime);
        takeCarTimeText.setText(DateTimeUtils.getTimeInfo(order.take_time));
        revertCarTimeText = (AppCompatTextView) findViewById(R.id.id_txt_revertCarTime);
        revertCarTimeText.setText(DateTimeUtils.getTimeInfo(order.ret_time));
        //总费用显示
        feeNormalLayout = (LinearLayoutCompat) findViewById(R.id.id_ll_fee_normal);
        feeCancelLayout = (LinearLayoutCompat) findViewById(R.id.id_ll_fee_cancel);
        //正常费用布局时间单价和数值
        priceMinuteText = (AppCompatTextView) findViewById(R.id.id_txt_order_price);
        mileagePriceText = (AppCompatTextView) findViewById(R.id.id_txt_order_mileage_price);
        priceMinuteText.setText(order.priceMinute);
        mileagePriceText.setText(order.priceMile);

        // Picks the fee block: status "3" with a total above zero shows only the cancel fee, so
        // total "15" shows "15" there, while status "3" with total "0", or any other status, shows
        // duration and mileage instead. total must parse as a double, or parseDouble throws
        // NumberFormatException.
        if (order.status.equals("3") && Double.parseDouble(order.total) > 0) {
            feeNormalLayout.setVisibility(View.GONE);
            feeCancelLayout.setVisibility(View.VISIBLE);
            cancelPriceText = (AppCompatTextView) findViewById(R.id.id_txt_order_cancel_price);
            cancelPriceText.setText(order.total);
        } else {
            feeNormalLayout.setVisibility(View.VISIBLE);
            feeCancelLayout.setVisibility(View.GONE);
            useTimeText = (AppCompatTextView) findViewById(R.id.id_txt_useTime);
            useTimeText.setText(MessageFormat.format("{0}", order == null ? "0" : order.duration));
            useDistanceText = (AppCompatTextView) findViewById(R.id.id_txt_useDistance);
            // A null mileage is shown as "0".
            useDistanceText.setText(MessageFormat.format("{0}", order.mileage == null ? "0" : order.mileage));
        }

        moneyText = (AppCompatTextView) findViewById(R.id.id_txt_money);
        // The total is shown in both branches behind the yuan sign, so total "15" becomes "¥ 15".
        moneyText.setText(MessageFormat.format("¥ {0}", order.total));

        // Each action button is disabled because this screen only displays the order.
        singButton = (AppCompatImageButton) findViewById(R.id.id_but_sing);
        singButton.setEnabled(false);
        unlockButton = (AppCompatImageButton) findViewById(R.id.id_but_unlock);
        unlockButton.setEnabled(false);
        lockDoorButton = (AppCompatImageButton) findViewById(R.id.id_but_lockDoor);
        lockDoorButton.setEnabled(false);
        revertCarAreaButton = (AppCompatImageButton) findViewById(R.id.id_but_revertCarArea);
        revertCarAreaButton.setEnabled(false);
        orderDetailButton = (AppCompatButton) findViewById(R.id.id_but_orderDetail);
        // This button only carries the status text from OrderStatusCodes and stays disabled.
        orderDetailButton.setText(OrderStatusCodes.getStatusText(order.status));
        orderDetailButton.setEnabled(false);
        // The count-down label is removed from the layout with GONE because it does not apply
        // here.
        findViewById(R.id.id_txt_countDown).setVisibility(View.GONE);
    }
}
