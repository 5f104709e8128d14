// Stand-in for the Baidu location SDK's BDLocationListener (com.baidu.location), the 1-method form the app implements.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
