package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (location service, not served here). The stand-in
 * LocationClient reports no fix, so it never makes one.
 */
public class BDLocation {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
