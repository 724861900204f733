package com.fendatix.base.widget.banner.loader;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.fendatix.base.widget.RoundAngleImageView;

/**
 * Loads the picture of one banner page. Banner pages are plain image views and use the View
 * overload; MyBanner pages are RoundAngleImageViews and use the RoundAngleImageView overload.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, View imageView);

    public abstract void displayImage(Context context, Object path, RoundAngleImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
