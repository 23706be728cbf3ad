/* Stand-in for the support library's log helper, which cannot be had here: logs through android.util.Log. */
package com.support.utils;

import android.util.Log;

public class Support {
    public static void printI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void printE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
