package com.belvimex.common;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log. Every method except the two-argument d logs under the
 * BELVIMEX tag.
 */
public class Logger
{
    private static final boolean DEBUG = true;
    private static String TAG = "BELVIMEX";

    public static void d(String string)
    {
        Log.d(TAG, string);
    }

    /**
     * Logs under the caller's tag instead of the shared one.
     */
    public static void d(String YOUR_TAG, String string)
    {
        Log.d(YOUR_TAG, string);
    }

    public static void v(String string)
    {
        Log.v(TAG, string);
    }

    public static void i(String string)
    {
        Log.i(TAG, string);
    }

    public static void e(String string)
    {
        Log.e(TAG, string);
    }

    public static void w(String string)
    {
        Log.w(TAG, string);
    }
}
