/*
 * Only the page factory is overridden here. The three constructors pass straight to Banner, so
 * setup, paging and click handling all stay in Banner.
 */
package com.fendatix.base.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fendatix.base.widget.RoundAngleImageView;
import com.fendatix.base.widget.banner.loader.ImageLoader;

/**
 * A Banner whose pages have rounded corners; its loader fills them through the
 * RoundAngleImageView overload.
 */
public class MyBanner extends Banner {

    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createPage(Context context, Object path) {
        // The variable is declared as RoundAngleImageView rather than View, so the compiler picks
        // the RoundAngleImageView overload of displayImage.
        RoundAngleImageView imageView = new RoundAngleImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader imageLoader = getImageLoader();
        // Without a loader the page is still returned and added, just with no picture.
        if (imageLoader != null) {
            imageLoader.displayImage(context, path, imageView);
        }
        return imageView;
    }
}
