// Stand-in for the Baidu search SDK's GeoCodeResult (address to point). Callers only receive its type:
// the stand-in GeoCoder does reverse geocoding only.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
