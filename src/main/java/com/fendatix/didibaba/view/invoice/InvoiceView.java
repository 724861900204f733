/*
 * Single callback that receives the loaded invoice as a CommonDataModel wrapping an InvoiceModel.
 */
package com.fendatix.didibaba.view.invoice;

import com.fendatix.base.model.CommonDataModel;
import com.fendatix.base.model.InvoiceModel;
import com.fendatix.common.base.RxBaseView;

/**
 * 简介：发票视图模型
 */
public interface InvoiceView extends RxBaseView
{
    void onInvoiceLoaded(CommonDataModel<InvoiceModel> data);
}
