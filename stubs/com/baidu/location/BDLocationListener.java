// Stand-in for the Baidu location SDK, which no registry serves: the listener of a LocationClient.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
