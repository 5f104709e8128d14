// Stand-in for the Baidu map SDK (com.baidu.mapapi) initializer: the map here is plain state, nothing to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    /**
     * Empty here; the real SDK must be initialized before any map is used.
     */
    public static void initialize(Context context) {
    }
}
