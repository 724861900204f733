package com.fendatix.base.support.utils;

public class TextUtils {

    private TextUtils() {
    }

    /**
     * The text itself, or "" for null, so it can be shown as is.
     */
    public static String getText(String text) {
        return text == null ? "" : text;
    }
}
