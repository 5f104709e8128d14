// Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi.map): names the marker image (a resource or a view); not drawn.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
