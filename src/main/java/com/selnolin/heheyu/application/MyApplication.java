/*
 * Initializes the app's third-party libraries once at process start: sharing, maps, and HTTP with
 * its logging, plus the QQ Zone and WeChat credentials.
 */
package com.selnolin.heheyu.application;

import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.selnolin.heheyu.share.Constant;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.utils.Log;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;

public class MyApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null until onCreate has run.
     */
    private static MyApplication _instance;

    public static MyApplication getInstance() {
        return _instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        UMShareAPI.get(this);
        Log.LOG = true;
        Config.IsToastTip = true;

        _instance = this;

        SDKInitializer.initialize(getApplicationContext());

        NoHttp.initialize(this);
        Logger.setTag("heheyu");// 设置NoHttp打印Log的TAG。
        Logger.setDebug(true);

        // The platform keys come from Constant and are registered after the share API has been
        // obtained above.
        PlatformConfig.setQQZone(Constant.TENCENT_APPID, Constant.TENCENT_APPKEY);
        PlatformConfig.setWeixin(Constant.WECHAT_APPID, Constant.WECHAT_APPSECRET);

    }
}
