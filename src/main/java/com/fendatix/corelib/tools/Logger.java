/*
 * Gates Android log output behind one global level: each method forwards to android.util.Log only
 * when LOG_LEVEL is at or above that method's constant, so a higher level lets more through.
 */
package com.fendatix.corelib.tools;

import android.util.Log;

/**
 * <p>Title:logger</p>
 * <p>Description:简单的logger，控制是否打log</p>
 */

public class Logger {
    public static final int ERROR = 1;
    public static final int WARN = 2;
    public static final int INFO = 3;
    public static final int DEBUG = 4;
    public static final int VERBOSE = 5;

    /**
     * Defaults to ERROR, so only e prints; setting WARN (2) also lets w print, and 0 silences all
     * five.
     */
    public static int LOG_LEVEL = ERROR;

    public static void d(String tag, String msg) {
        if (LOG_LEVEL >= DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_LEVEL >= ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LOG_LEVEL >= INFO) {
            Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (LOG_LEVEL >= VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_LEVEL >= WARN) {
            Log.w(tag, msg);
        }
    }
}
