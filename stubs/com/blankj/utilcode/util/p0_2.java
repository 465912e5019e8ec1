package com.blankj.utilcode.util;

import android.util.Log;

/**
 * Stand-in for the logging class of the app's utility library, which no registry here serves.
 * Each call is handed on to android.util.Log.
 */
public final class p0_2 {

    public static final String TAG = "p0_2";

    private p0_2() {
    }

    public static void L(Object o) {
        Log.d(TAG, String.valueOf(o));
    }

    public static void l(Object o) {
        Log.d(TAG, String.valueOf(o));
    }

    public static void m(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void p(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** priority is a Log priority, such as Log.DEBUG (3) or Log.ERROR (6). */
    public static void N(int priority, String tag, String msg) {
        Log.println(priority, tag, String.valueOf(msg));
    }

    public static void o(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
