package com.fendatix.didibaba.view.userinfo;

/**
 * 简介：资金明细页面的视图。It is view.user.BillingDetailView; the presenter's setTotal reaches
 * onMaxPage.
 */
public interface BillingDetailView extends com.fendatix.didibaba.view.user.BillingDetailView {
    void onMaxPage(int maxPage);

    @Override
    default void setTotal(int total) {
        onMaxPage(total);
    }
}
