// Stand-in for the Baidu search SDK's SearchResult (com.baidu.mapapi.search.core): the outcome code of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error;

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }
}
