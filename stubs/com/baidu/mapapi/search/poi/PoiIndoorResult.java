// Stand-in for the Baidu search SDK's PoiIndoorResult (com.baidu.mapapi.search.poi): named by the listener only; indoor search is never made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
