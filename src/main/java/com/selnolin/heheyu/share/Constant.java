/*
 * Holds four public static final string constants named as app IDs and keys for sharing
 * integrations.
 */
package com.selnolin.heheyu.share;

public class Constant {

    public static final String TENCENT_APPID = "";
    public static final String TENCENT_APPKEY = "";
    public static final String WECHAT_APPID = "";
    public static final String WECHAT_APPSECRET = "";
}
