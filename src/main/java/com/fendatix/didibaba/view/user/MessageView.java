/*
 * Adds to the raw list view one showResult overload carrying the CommonDataModel answer to
 * deleting all messages.
 */
package com.fendatix.didibaba.view.user;

import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.base.lcee.RxLceeView;

/**
 * 简介：消息列表（MessagePresenter 的视图），列表项为 MsgModel（raw，见 BillingDetailView）；
 * showResult 为删除全部消息的结果
 */
public interface MessageView extends RxLceeView {
    void showResult(CommonDataModel data);
}
