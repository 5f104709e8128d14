// Stand-in for UMeng share 6.0.x's com.umeng.socialize.UMShareAPI: a QQ/WeChat sign-in and share service stand-in. Neither app is
// installed here, so every share and sign-in fails with "not installed", unless a test's own call to setNextResult sets the
// outcome of the next one. Outcomes are delivered on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;
    private static boolean nextOk;
    private static Map<String, String> nextData;

    public static UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public static void setNextResult(boolean ok, Map<String, String> data) {
        nextOk = ok;
        nextData = data;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final boolean ok = nextOk;
        final Map<String, String> data = nextData;
        setNextResult(false, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) listener.onComplete(platform, ACTION_GET_PROFILE, data);
                else listener.onError(platform, ACTION_GET_PROFILE, notInstalled(platform));
            }
        });
    }

    void share(final SHARE_MEDIA platform, final UMShareListener listener) {
        final boolean ok = nextOk;
        setNextResult(false, null);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) listener.onResult(platform);
                else listener.onError(platform, notInstalled(platform));
            }
        });
    }

    private static Throwable notInstalled(SHARE_MEDIA platform) {
        return new Throwable((platform == SHARE_MEDIA.QQ ? "QQ" : "微信") + "未安装，无法使用");
    }
}
