/*
 * Callback for the evaluation screen: onEvaluateSubmitted gets the server's answer after a
 * successful submission.
 */
package com.fendatix.didibaba.view.order;

import com.fendatix.base.model.CommonDataModel;
import com.fendatix.common.base.RxBaseView;

/**
 * 简介：订单评价
 */
public interface EvaluateView extends RxBaseView {
  void onEvaluateSubmitted(CommonDataModel data);
}
