// Stand-in for UMeng share 6.0.x's com.umeng.socialize.utils.Log: the switch MyApplication sets.
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG;
}
