/*
 * Binds traffic-violation rows with penalty points, fine, a processed/unprocessed icon, address,
 * description, time and plate. onBind casts each row and item and passes them to bindPeccancy.
 * bindPeccancy replaces each missing text field with a fixed fallback phrase.
 */
package com.fendatix.didibaba.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.fendatix.base.model.PeccancyModel;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.adapter.internal.SuperViewHolder;
import com.fendatix.didibaba.R;

import java.util.List;

public class PeccancyAdapter extends SuperAdapter {
    private Context context;

    public PeccancyAdapter (Context context, List items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
        Log.e("PeccancyListAdapter", "items:" + items);
    }

    public void bindPeccancy(SuperViewHolder holder, int viewType, int layoutPosition, PeccancyModel item) {
        if (item != null) {
            // A score of 3 shows "-3"; zero shows "0" rather than "-0".
            holder.setText(R.id.id_txt_minus_score, item.score == 0 ? "0" : "-" + item.score);
            holder.setText(R.id.id_txt_fine_money, item.money == 0 ? "¥0" : "¥"+item.money);
            // Only status 2 gets the processed icon; every other value, including 0, gets the
            // to-process icon.
            if (item.status == 2) {
                holder.setImageBitmap(R.id.id_img_process, BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_processed));
            } else {
                holder.setImageBitmap(R.id.id_img_process, BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_to_process));
            }
            // Android's TextUtils.isEmpty treats null and "" alike, so either one shows the
            // fallback phrase.
            holder.setText(R.id.id_peccancy_addr, TextUtils.isEmpty(item.address) ? "违章地点不详" : item.address);
            holder.setText(R.id.id_peccancy_detail, TextUtils.isEmpty(item.decipt) ? "车辆违章" : item.decipt);
            holder.setText(R.id.id_txt_peccancy_date, TextUtils.isEmpty(item.happenTime) ? "始发时间未知" : item.happenTime);
            holder.setText(R.id.id_txt_car_num, TextUtils.isEmpty(item.car_no) ? "车牌号未知" : item.car_no);
        }
    }

    @Override
    public void onBind(Object holder, int viewType, int layoutPosition, Object item) {
        // Items must be PeccancyModel, or this cast fails.
        bindPeccancy((SuperViewHolder) holder, viewType, layoutPosition, (PeccancyModel) item);
    }
}
