/*
 * Binds the user's current car orders into rows with a plate-and-model title, a time line, a
 * status text and a divider. onBind casts and delegates to bindCurrentOrder. bindCurrentOrder
 * picks the time range or the start time by status, and it swaps in the payment text for completed
 * but unpaid orders. It hides the divider on the last row. Empty values are replaced with the
 * unkown string resource by valueOrUnknown.
 */
package com.fendatix.didibaba.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fendatix.base.model.CarOrderModel;
import com.fendatix.base.support.helper.OrderStatusHelper;
import com.fendatix.common.adapter.IMulItemViewType;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.adapter.internal.SuperViewHolder;
import com.fendatix.common.utils.java.DateTimeUtils;
import com.fendatix.didibaba.R;

import java.util.List;

public class CurrentOrderAdapter extends SuperAdapter {
    /**
     * Read by valueOrUnknown; only the layout-id constructor assigns it.
     */
    private Context context;

    public CurrentOrderAdapter(Context context, List items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }

    public CurrentOrderAdapter(Context context, List items, IMulItemViewType mulItemViewType) {
        super(context, items, mulItemViewType);
    }

    public void bindCurrentOrder(SuperViewHolder holder, int viewType, int layoutPosition, CarOrderModel item) {
        if (item != null) {
            // Plate and model fall back independently, so one missing part still shows the other.
            holder.setText(R.id.id_txt_title, valueOrUnknown(item.car_no) + " "  + valueOrUnknown(item.car_model));
            // Status "4" or "2" shows take time to return time; every other status shows only the
            // start time.
            if (item.status.equals("4") | item.status.equals("2")) {
                holder.setText(R.id.id_txt_detail, valueOrUnknown(DateTimeUtils.getTimeInfo(item.take_time) + "-" + DateTimeUtils.getTimeInfo(item.ret_time)));
            } else {
                holder.setText(R.id.id_txt_detail, valueOrUnknown(DateTimeUtils.getTimeInfo(item.start_time)));
            }
            String statusStr = OrderStatusHelper.getTextByOrderStatus(item.status);
            String paymentStr = OrderStatusHelper.getTextByPayment(item.payment);
            // A completed but unpaid order shows its payment state instead
            if (statusStr.equals("已完成") && ! paymentStr.equals("已支付")) {
                holder.setText(R.id.id_txt_status, paymentStr);
            } else {
                holder.setText(R.id.id_txt_status, statusStr);
            }
            Log.e("JP", "cur layoutPosition:" + layoutPosition + ", itemCount:" + getItemCount());
            // With 3 items, positions 0 and 1 keep the divider and position 2 hides it. The
            // VISIBLE branch restores it on a row that was last before.
            if ((layoutPosition) == (getItemCount() - 1)) {
                holder.setVisibility(R.id.id_divider_for_order, View.GONE);
            } else {
                holder.setVisibility(R.id.id_divider_for_order, View.VISIBLE);
            }
        }
    }

    /**
     * Both null and "" return the localized unkown string; any other text is returned unchanged.
     */
    private String valueOrUnknown(String value) {
        if (TextUtils.isEmpty(value)) {
            return context.getResources().getString(R.string.unkown);
        }
        return value;
    }

    @Override
    public void onBind(Object holder, int viewType, int layoutPosition, Object item) {
        bindCurrentOrder((SuperViewHolder) holder, viewType, layoutPosition, (CarOrderModel) item);
    }

}
