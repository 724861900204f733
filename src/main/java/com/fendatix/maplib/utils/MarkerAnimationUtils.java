/*
 * Builds AMap marker scale animations from explicit start and end factors, a duration and an
 * interpolator; the private constructor keeps it static-only.
 */
package com.fendatix.maplib.utils;

import android.view.animation.Interpolator;

import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;

public class MarkerAnimationUtils {

    private MarkerAnimationUtils() {
    }

    /**
     * A marker animation scaling from (fromX, fromY) to (toX, toY) over duration milliseconds.
     */
    public static Animation getScaleAnimation(float fromX, float toX, float fromY, float toY, long duration,
                                              Interpolator interpolator) {
        // Arguments go in ScaleAnimation's order fromX, toX, fromY, toY; for example, (0, 1, 0, 1)
        // grows a marker from nothing to full size.
        ScaleAnimation animation = new ScaleAnimation(fromX, toX, fromY, toY);
        animation.setDuration(duration);
        animation.setInterpolator(interpolator);
        return animation;
    }
}
