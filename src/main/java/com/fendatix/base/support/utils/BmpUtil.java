package com.fendatix.base.support.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BmpUtil {

    private BmpUtil() {
    }

    /**
     * Writes the bitmap to the file as PNG. A null bitmap writes nothing.
     */
    public static void compressBmpToFile(File file, Bitmap bmp) throws IOException {
        if (bmp == null) {
            return;
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
        } finally {
            fos.close();
        }
    }
}
