/*
 * Binds invoice list rows with the amount, the invoice title and a status text. onBind casts each
 * row and item and passes them to bindInvoice. bindInvoice prefixes the money with ¥ and turns the
 * status code into display text through OrderStatusCodes.getInvoiceStatusText.
 */
package com.fendatix.didibaba.adapter;

import android.content.Context;

import com.fendatix.base.model.InvoiceListModel;
import com.fendatix.base.support.utils.TextUtils;
import com.fendatix.common.adapter.IMulItemViewType;
import com.fendatix.common.adapter.SuperAdapter;
import com.fendatix.common.adapter.internal.SuperViewHolder;
import com.fendatix.didibaba.R;
import com.fendatix.didibaba.app.OrderStatusCodes;

import java.text.MessageFormat;
import java.util.List;

public class InvoiceAdapter extends SuperAdapter {
    private Context context;

    public InvoiceAdapter(Context context, List items, int layoutResId) {
        super(context, items, layoutResId);
        this.context = context;
    }

    public InvoiceAdapter(Context context, List items, IMulItemViewType mulItemViewType) {
        super(context, items, mulItemViewType);
    }

    public void bindInvoice(SuperViewHolder holder, int viewType, int layoutPosition, InvoiceListModel item) {
        if (item != null) {
            // The ¥ sign is added outside getText, so it is present even when the money text is
            // empty.
            holder.setText(R.id.id_txt_invoice_list_item_money, MessageFormat.format("¥{0}", TextUtils.getText(item.money)));
            holder.setText(R.id.id_txt_invoice_list_item_name, TextUtils.getText(item.title));
            // The status code is translated first and then wrapped by getText.
            holder.setText(R.id.id_txt_invoice_list_item_status, TextUtils.getText(OrderStatusCodes.getInvoiceStatusText(item.status)));
        }
    }

    @Override
    public void onBind(Object holder, int viewType, int layoutPosition, Object item) {
        // Items must be InvoiceListModel; any other type fails the cast.
        bindInvoice((SuperViewHolder) holder, viewType, layoutPosition, (InvoiceListModel) item);
    }
}
