package com.library.utils.log;

import android.util.Log;

/**
 * Log lines under one tag.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
