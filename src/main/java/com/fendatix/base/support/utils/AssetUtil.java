/*
 * Opens the named asset through the context's AssetManager, decodes it into a Bitmap and closes
 * the stream on every path, including when opening or decoding fails.
 */
package com.fendatix.base.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetUtil {

    private AssetUtil() {
    }

    /**
     * Decodes an image from the assets; null when it cannot be read.
     */
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            // A file that opens but holds no decodable image also gives null, returned by
            // decodeStream itself rather than by the catch below.
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
