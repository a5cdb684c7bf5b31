package com.baidu.location;

/**
 * Stand-in for the Baidu location SDK's fix (location service, not served here): the position the
 * stand-in LocationClient reports.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
