/*
 * Marker interface that adds no methods beyond those inherited from RxBaseView.
 */
package com.fendatix.didibaba.view.common;

import com.fendatix.common.base.RxBaseView;

public interface EmptyView extends RxBaseView {
}
