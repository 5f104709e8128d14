// Stand-in for the Baidu map SDK's MapView (com.baidu.mapapi.map): a plain, unrendered view holding a BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private boolean scaleControl = true;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(new View(context)); // the map surface
        addView(new View(context)); // the Baidu logo
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Stored only; the real view shows a scale.
     */
    public void showScaleControl(boolean show) {
        scaleControl = show;
    }

    public void onDestroy() {
        map.clear();
    }
}
