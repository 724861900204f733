/*
 * Fills coupon rows with title, description, type, amount, deadline, an optional minimum-spend
 * rule and a usage-limit label. onBind casts each row and item and hands them to bindCoupon. The
 * minimum is shown without decimals when it is whole and hidden when it is not positive.
 * limitLabel turns the limit code into a fixed label.
 */
package com.fendatix.didibaba.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.fendatix.base.model.CouponModel;
import com.fendatix.base.support.utils.DoubleUtils;
import com.fendatix.base.support.utils.TextUtils;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.adapter.internal.SuperViewHolder;
import com.fendatix.didibaba.R;

import java.text.MessageFormat;
import java.util.List;

public class CouponAdapter extends SuperAdapter {

    public CouponAdapter (Context context, List items, int layoutResId) {
        super(context, items, layoutResId);
        // mContext is not declared here, so it comes from SuperAdapter.
        mContext = context;
        Log.e("CouponListAdapter", "items:" + items);
    }

    public void bindCoupon(SuperViewHolder holder, int viewType, final int layoutPosition, CouponModel item) {
        if (item != null) {
            // A null title, desc or type blanks its view, so a reused row shows no earlier coupon's
            // text.
            if (item.title != null) {
                holder.setText(R.id.id_txt_coupon_title, TextUtils.getText(item.title));
                holder.setAlpha(R.id.id_txt_coupon_title, .42f);
            } else {
                holder.setText(R.id.id_txt_coupon_title, "");
            }
            if (item.desc != null) {
                holder.setText(R.id.id_txt_coupon_content, TextUtils.getText(item.desc));
            } else {
                holder.setText(R.id.id_txt_coupon_content, "");
            }
            if (item.type != null) {
                holder.setText(R.id.id_txt_coupon_type, TextUtils.getText(item.type));
            } else {
                holder.setText(R.id.id_txt_coupon_type, "");
            }
            // The amount is set as is, without the getText wrapper the other fields use.
            holder.setText(R.id.id_txt_coupon_amount, item.amount);
            // The deadline is the end_time text followed by 截止.
            holder.setText(R.id.id_txt_coupon_endTime, TextUtils.getText(MessageFormat.format("{0}截止", item.end_time)));
            if (item.min > 0) {
                // Whatever DoubleUtils.formatTwo returns is what gets displayed.
                double d = DoubleUtils.formatTwo(item.min);
                String a = "" + d;
                // Show whole amounts without decimals
                if (d % 1 == 0) {
                    // Example: if d is 50.0, a becomes "50" and the rule reads 满50元可用; 49.5 stays
                    // "49.5" and gives 满49.5元可用.
                    a = "" + new Double(d).intValue();
                }
                holder.setVisibility(R.id.id_txt_coupon_rule, View.VISIBLE);
                holder.setText(R.id.id_txt_coupon_rule, "满" + a + "元可用");
            } else {
                // A min of zero or below hides the rule view entirely rather than showing an empty
                // one.
                holder.setVisibility(R.id.id_txt_coupon_rule, View.GONE);
            }
            holder.setText(R.id.id_txt_coupon_limit, limitLabel(item.limit));
            holder.setAlpha(R.id.id_txt_coupon_limit, 0.5f);
        }
    }

    /**
     * Recognised codes are "0", "1", "2", "4" and "5". Any other code, including "3", keeps the
     * 未知类型优惠券 default. A null code throws, because a switch on a null String fails.
     */
    private String limitLabel(String type) {
        String label = "*未知类型优惠券";
        switch (type) {
            case "0":
                label = "*通用优惠券";
                break;
            case "1":
                label = "*限抵扣时长租金";
                break;
            case "2":
                label = "*限抵扣保险";
                break;
            case "4":
                label = "*限抵扣里程费";
                break;
            case "5":
                label = "*不可抵扣保险";
                break;
        }
        return  label;
    }

    @Override
    public void onBind(Object holder, int viewType, int layoutPosition, Object item) {
        bindCoupon((SuperViewHolder) holder, viewType, layoutPosition, (CouponModel) item);
    }
}
