package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's search result base (map service, not served here): the error
 * that a search ended with.
 */
public class SearchResult {
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
