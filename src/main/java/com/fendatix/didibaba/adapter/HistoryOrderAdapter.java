/*
 * Binds past car orders into rows using the same layout as the current-order list. onBind casts
 * and delegates to bindHistoryOrder. bindHistoryOrder passes text through the base
 * TextUtils.getText instead of an unknown-string fallback. It shows a take-to-return range or a
 * start time depending on status, and it prefers the payment text for completed but unpaid orders.
 * The divider is hidden on the final row.
 */
package com.fendatix.didibaba.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.support.helper.OrderStatusHelper;
import com.fendatix.base.support.utils.TextUtils;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.adapter.internal.SuperViewHolder;
import com.fendatix.common.utils.java.DateTimeUtils;
import com.fendatix.didibaba.R;

import java.util.List;

public class HistoryOrderAdapter extends SuperAdapter {
    private Context context;

    public HistoryOrderAdapter (Context context, List items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }

    public void bindHistoryOrder(SuperViewHolder holder, int viewType, final int layoutPosition, CarOrderModel item) {
        if (item != null) {
            holder.setText(R.id.id_txt_title, TextUtils.getText(item.car_no) + " "  + TextUtils.getText(item.car_model));
            // Status "4" or "2" gets the take-to-return range; any other status gets the start
            // time only.
            if (item.status.equals("4") | item.status.equals("2")) {
                holder.setText(R.id.id_txt_detail, TextUtils.getText(DateTimeUtils.getTimeInfo(item.take_time) + "-" + DateTimeUtils.getTimeInfo(item.ret_time)));
            } else {
                holder.setText(R.id.id_txt_detail, TextUtils.getText(DateTimeUtils.getTimeInfo(item.start_time)));
            }
            // Status and payment codes are turned into display text by OrderStatusHelper before
            // they are compared.
            String statusStr = OrderStatusHelper.getTextByOrderStatus(item.status);
            String paymentStr = OrderStatusHelper.getTextByPayment(item.payment);
            // A completed but unpaid order shows its payment state instead
            if (statusStr.equals("已完成") && ! paymentStr.equals("已支付")) {
                holder.setText(R.id.id_txt_status, paymentStr);
            } else {
                holder.setText(R.id.id_txt_status, statusStr);
            }
            Log.e("JP", "his layoutPosition:" + layoutPosition + ", itemCount:" + getItemCount());
            // Only the row at getItemCount() - 1 hides the divider; setting VISIBLE otherwise
            // undoes that when a row is rebound.
            if ((layoutPosition) == (getItemCount() - 1)) {
                holder.setVisibility(R.id.id_divider_for_order, View.GONE);
            } else {
                holder.setVisibility(R.id.id_divider_for_order, View.VISIBLE);
            }
        }
    }

    @Override
    public void onBind(Object holder, int viewType, int layoutPosition, Object item) {
        // The list must contain only CarOrderModel items, or this cast fails.
        bindHistoryOrder((SuperViewHolder) holder, viewType, layoutPosition, (CarOrderModel) item);
    }
}
