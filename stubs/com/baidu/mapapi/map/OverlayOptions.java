// Stand-in for the Baidu map SDK's OverlayOptions: the description of something drawn on the map.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
