package com.fendatix.didibaba.view.userinfo;

import com.fendatix.base.model.CommonDataModel;

/**
 * 简介：消息列表页面的视图。It is view.user.MessageView; the presenter's setTotal reaches
 * onMaxPage and the delete-all result reaches onDeleteSuccess.
 */
public interface MessageView extends com.fendatix.didibaba.view.user.MessageView {
    void onMaxPage(int maxPage);

    void onDeleteSuccess(CommonDataModel data);

    @Override
    default void setTotal(int total) {
        onMaxPage(total);
    }

    @Override
    default void showResult(CommonDataModel data) {
        onDeleteSuccess(data);
    }
}
