package com.belnodex.platform.log;

import android.util.Log;

/**
 * The platform's log, written to the Android log under the given tag.
 */
public class Logger {

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void error(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error.getMessage()), error);
    }
}
