package com.fendatix.didibaba.activity;

import android.view.animation.Interpolator;

/**
 * One shared, stateless instance. Each animation fraction is mapped through
 * HomeActivity.easeInOutFactor.
 */
final class HomeInterpolator implements Interpolator {

    /**
     * HomeInterpolator.
     */
    private static final HomeInterpolator instance = new HomeInterpolator();

    /**
     * Constructor for HomeInterpolator.
     */
    private HomeInterpolator() {}

    /**
     * Method get.
     * @return Interpolator
     */
    public static Interpolator get() {
        return instance;
    }

    /**
     * Method getInterpolation.
     * @param input float
     * @return float
     */
    @Override
    public float getInterpolation(float input) {
        // Input and output are animation fractions, normally 0 to 1.
        return HomeActivity.easeInOutFactor(input);
    }
}
