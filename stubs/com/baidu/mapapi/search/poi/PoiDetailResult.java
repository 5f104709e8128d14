// Stand-in for the Baidu search SDK's PoiDetailResult (com.baidu.mapapi.search.poi): named by the listener only; detail search is never made.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailResult extends SearchResult {
}
