package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's listener (location service, not served here).
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
