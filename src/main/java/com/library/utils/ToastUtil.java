package com.library.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts from anywhere. The application calls init once with its context.
 */
public class ToastUtil {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void showToast(String msg) {
        Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
    }
}
