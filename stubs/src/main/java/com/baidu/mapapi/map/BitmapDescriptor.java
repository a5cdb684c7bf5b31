package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu map SDK's marker image (map service, not served here). The app only
 * declares a field of this type.
 */
public final class BitmapDescriptor {
    private BitmapDescriptor() {
    }
}
