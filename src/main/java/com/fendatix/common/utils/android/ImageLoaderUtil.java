/*
 * Lazily created singleton whose constructor initializes Universal Image Loader's global
 * ImageLoader with the default configuration. The display methods forward to that global loader.
 */
package com.fendatix.common.utils.android;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows images from URLs through Universal Image Loader, set up on first use.
 */
public final class ImageLoaderUtil {

  private static ImageLoaderUtil instance;

  private ImageLoaderUtil(Context context) {
    ImageLoader imageLoader = ImageLoader.getInstance();
    // Skips init when the loader is already initialized, so a configuration set elsewhere before
    // first use is kept.
    if (!imageLoader.isInited()) {
      // The application context keeps the global loader from holding an activity.
      imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
    }
  }

  /**
   * synchronized so two threads arriving first cannot create two instances. Later calls ignore
   * context.
   */
  public static synchronized ImageLoaderUtil getInstance(Context context) {
    if (instance == null) {
      instance = new ImageLoaderUtil(context);
    }
    return instance;
  }

  public void displayImage(ImageView imageView, String url) {
    ImageLoader.getInstance().displayImage(url, imageView);
  }

  public void displayImage(ImageView imageView, String url, ImageLoadingListener listener) {
    ImageLoader.getInstance().displayImage(url, imageView, listener);
  }
}
