// Stand-in for the Baidu map SDK's BaiduMapNavigation (com.baidu.mapapi.navi): there is no Baidu Map app on this device.
package com.baidu.mapapi.navi;

import android.content.Context;

public class BaiduMapNavigation {
    public static boolean openBaiduMapNavi(NaviParaOption option, Context context) {
        throw new BaiduMapAppNotSupportNaviException("BaiduMap app is not installed.");
    }
}
