package com.fendatix.base.fragment;

import com.fendatix.common.base.BasePresenter;
import com.fendatix.common.base.RxBaseFragment;

/**
 * Base of the app's plain fragments.
 */
public abstract class DkBaseFragment<P extends BasePresenter> extends RxBaseFragment<P> {
}
