package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu map SDK's geocoding listener (map service, not served here).
 */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
