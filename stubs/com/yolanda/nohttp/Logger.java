// Stand-in for NoHttp 1.0.x (com.yolanda.nohttp.Logger): the log switch the app sets; requests are logged when on.
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {
    private static String tag = "NoHttp";
    private static boolean debug;

    public static void setTag(String tag) {
        Logger.tag = tag;
    }

    public static void setDebug(boolean debug) {
        Logger.debug = debug;
    }

    public static void d(String msg) {
        if (debug) Log.d(tag, msg);
    }
}
