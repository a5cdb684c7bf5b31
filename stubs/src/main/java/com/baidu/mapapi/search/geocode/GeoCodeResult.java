package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu map SDK's address-to-coordinate result (map service, not served here).
 */
public class GeoCodeResult extends SearchResult {
}
