/*
 * Forwards tagged messages at five levels to android.util.Log, and each method returns early while
 * isDebug is false.
 */
package com.evvomex.logger;

/**
 * Wrapper around android.util.Log that only logs while debugging is enabled.
 */
public class Log {

    /**
     * Starts true and no method of the class changes it, so every call here reaches
     * android.util.Log.
     */
    private static boolean isDebug = true;

    public static void e(final String TAG, final String msg) {
        if(!isDebug){
            return;
        }

        android.util.Log.e(TAG, msg);
    }

    public static void w(final String TAG, final String msg) {
        if(!isDebug){
            return;
        }

        android.util.Log.w(TAG, msg);
    }

    public static void i(final String TAG, final String msg) {
        if(!isDebug){
            return;
        }

        android.util.Log.i(TAG, msg);
    }

    public static void d(final String TAG, final String msg) {
        if(!isDebug){
            return;
        }

        android.util.Log.d(TAG, msg);
    }

    public static void v(final String TAG, final String msg) {
        if(!isDebug){
            return;
        }

        android.util.Log.v(TAG, msg);
    }

}
