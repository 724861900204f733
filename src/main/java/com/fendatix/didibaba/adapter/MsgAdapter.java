/*
 * Binds message rows with a title and a send time, coloring both by read status. onBind casts each
 * row and item and passes them to bindMsg. bindMsg sets the colors first and then the text.
 */
package com.fendatix.didibaba.adapter;

import android.content.Context;
import android.util.Log;

import com.fendatix.base.model.MsgModel;
import com.fendatix.base.support.utils.TextUtils;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.adapter.internal.SuperViewHolder;
import com.fendatix.didibaba.R;

import java.util.List;

public class MsgAdapter extends SuperAdapter {
    private Context context;

    public MsgAdapter (Context context, List items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
        Log.e("MsgListAdapter", "items:" + items);
    }

    public void bindMsg(SuperViewHolder holder, int viewType, int layoutPosition, MsgModel item) {
        if (item != null) {
            // Status "1" grays both texts and "0" makes them black. Any other value leaves
            // whatever colors the row already had. status must be non-null for equals to run.
            if (item.status.equals("1")) {
                holder.setTextColor(R.id.id_list_item_user_action, context.getResources().getColor(R.color.gray));
                holder.setTextColor(R.id.id_list_item_user_time, context.getResources().getColor(R.color.gray));
            } else if (item.status.equals("0")) {
                holder.setTextColor(R.id.id_list_item_user_action, context.getResources().getColor(R.color.black));
                holder.setTextColor(R.id.id_list_item_user_time, context.getResources().getColor(R.color.black));
            }
            // Title and time are set whatever the status, including values with no matching color
            // branch.
            holder.setText(R.id.id_list_item_user_action, TextUtils.getText(item.title));
            holder.setText(R.id.id_list_item_user_time, TextUtils.getText(item.send_time));
        }
    }

    @Override
    public void onBind(Object holder, int viewType, int layoutPosition, Object item) {
        // Items must be MsgModel, or this cast fails.
        bindMsg((SuperViewHolder) holder, viewType, layoutPosition, (MsgModel) item);
    }
}
