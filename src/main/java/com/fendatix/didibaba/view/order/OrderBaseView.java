package com.fendatix.didibaba.view.order;

import com.fendatix.common.base.RxBaseView;

/**
 * 简介：订单相关渲染模型
 */
public interface OrderBaseView extends RxBaseView {

}
