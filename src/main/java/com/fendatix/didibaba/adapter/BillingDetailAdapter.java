/*
 * Binds billing records into list rows showing time, type and a signed, colored amount. onBind
 * casts each row and item and hands them to bindBillingDetail. bindBillingDetail sets the time and
 * type text, then builds the amount from formatAmount, which returns an unsigned two-decimal
 * string. It picks "-" or "+" and the matching color from the type text alone, so the sign stored
 * in the amount is ignored.
 */
package com.fendatix.didibaba.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;

import com.fendatix.base.model.BillingDetailModel;
import com.fendatix.base.support.utils.TextUtils;
import com.fendatix.common.adapter.IMulItemViewType;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.adapter.internal.SuperViewHolder;
import com.fendatix.didibaba.R;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.List;

public class BillingDetailAdapter extends SuperAdapter {
    /**
     * Only the layout-id constructor sets this field; the multi-type constructor leaves it unset.
     */
    private Context context;

    public BillingDetailAdapter (Context context, List items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }

    public BillingDetailAdapter (Context context, List items, IMulItemViewType mulItemViewType) {
        super(context, items, mulItemViewType);
    }

    public void bindBillingDetail(SuperViewHolder holder, int viewType, int layoutPosition, BillingDetailModel item) {
        if (item != null) {
            holder.setText(R.id.id_txt_billing_detail_time, TextUtils.getText(item.add_time));
            holder.setText(R.id.id_txt_billing_detail_type, TextUtils.getText(item.type));
            // A type containing either 消费 or 退款 takes the minus branch. For example, 订单消费 with
            // amout "-30" shows "¥ -30.00", while 微信充值 with "100" shows "¥ +100.00".
            if (item.type.contains("消费") | item.type.contains("退款")) {
                holder.setText(R.id.id_txt_billing_detail_money, TextUtils.getText(MessageFormat.format("¥ -{0}", formatAmount(item.amout))));
                ((AppCompatTextView) holder.getView(R.id.id_txt_billing_detail_money)).setTextColor(Color.parseColor("#ED6D59"));
            } else {
                holder.setText(R.id.id_txt_billing_detail_money, TextUtils.getText(MessageFormat.format("¥ +{0}", formatAmount(item.amout))));
                ((AppCompatTextView) holder.getView(R.id.id_txt_billing_detail_money)).setTextColor(Color.parseColor("#38C759"));
            }
        }
    }

    // Absolute value with two decimals; the sign is added by the caller
    private String formatAmount (String amout) {
        // A null amout throws NullPointerException and non-numeric text throws
        // NumberFormatException out of the bind. The pattern has no grouping, so "1234567.891"
        // becomes "1234567.89".
        return new DecimalFormat("########0.00").format(Math.abs(Double.parseDouble(amout)));
    }

    /**
     * Maps 微信充值 to 充值 and 订单消费 to 消费; any other value also gives 充值. A null type throws, because a
     * switch on a null String fails.
     */
    private String mapType (String type) {
        String showType = "";
        switch (type) {
            case "微信充值":
                showType = "充值";
                break;
            case "订单消费":
                showType = "消费";
                break;
            default:
                showType = "充值";
                break;
        }
        return showType;
    }

    @Override
    public void onBind(Object holder, int viewType, int layoutPosition, Object item) {
        // The list must hold only BillingDetailModel items; any other element fails this cast.
        bindBillingDetail((SuperViewHolder) holder, viewType, layoutPosition, (BillingDetailModel) item);
    }
}
