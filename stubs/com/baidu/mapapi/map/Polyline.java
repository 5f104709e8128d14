// Stand-in for the Baidu map SDK's Polyline (com.baidu.mapapi.map): only named by OverlayManager.onPolylineClick; never drawn here.
package com.baidu.mapapi.map;

public final class Polyline extends Overlay {
    private Polyline() {
    }
}
