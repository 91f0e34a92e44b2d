/* Stand-in for the Baidu search SDK's PoiIndoorResult: an indoor search answer (never searched for here). */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiIndoorResult extends SearchResult {
}
