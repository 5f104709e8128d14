// Stand-in for UMeng share 6.0.x's com.umeng.socialize.Config: the switch MyApplication sets.
package com.umeng.socialize;

public class Config {
    public static boolean IsToastTip;
}
