// Stand-in for UMeng share 6.0.x's com.umeng.socialize.PlatformConfig: QQ/WeChat app keys (the sign-in/share stand-in needs none).
package com.umeng.socialize;

public class PlatformConfig {
    public static void setQQZone(String appId, String appKey) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }
}
