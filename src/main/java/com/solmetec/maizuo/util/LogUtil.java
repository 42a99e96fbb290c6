package com.solmetec.maizuo.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

    private static final String TAG = "maizuo";

    public static void d(String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }
}
