package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's geocoder (map service, not served here). The only place it
 * knows is the device's position that the location stand-in's setting ({@link LocationClient#SETTING},
 * "latitude,longitude,address") gives: a reverse geocoding request for that position answers its
 * address, any other RESULT_NOT_FOUND. The answer is posted to the main looper, as the SDK answers
 * later on the main thread, and goes to the listener set at that time.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        final String[] place = System.getProperty(LocationClient.SETTING, "").split(",", 3);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    if (place.length == 3 && option.location != null && Double.parseDouble(place[0]) == option.location.latitude
                            && Double.parseDouble(place[1]) == option.location.longitude) {
                        result.error = SearchResult.ERRORNO.NO_ERROR;
                        result.address = place[2];
                    }
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }
}
