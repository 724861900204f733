package com.fendatix.didibaba.view.userinfo;

/**
 * 简介：违章列表页面的视图。It is view.user.PeccancyView; the presenter's setTotal reaches
 * onMaxPage.
 */
public interface PeccancyView extends com.fendatix.didibaba.view.user.PeccancyView {
    void onMaxPage(int maxPage);

    @Override
    default void setTotal(int total) {
        onMaxPage(total);
    }
}
