package com.fendatix.didibaba.home;

import android.os.Bundle;

import com.fendatix.base.fragment.DkBaseFragment;
import com.fendatix.common.base.BasePresenter;
import com.fendatix.didibaba.R;

public class CarRenterFragment extends DkBaseFragment {


    private static CarRenterFragment instance;


    /**
     * Returns the same fragment on every call until it is destroyed, created under the class
     * lock. The empty Bundle means getArguments() is never null. createPresenter returns null, so
     * there is no presenter.
     */
    public static CarRenterFragment getInstance() {
        if (null == instance) {
            synchronized (CarRenterFragment.class) {
                if (null == instance) {
                    instance = new CarRenterFragment();
                    Bundle bundle = new Bundle();
                    instance.setArguments(bundle);
                }
            }
        }
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_car_renter_layout;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

}
