// Stand-in for the Baidu map SDK's Stroke: an outline width (px) and ARGB colour.
package com.baidu.mapapi.map;

public class Stroke {
    final int width;
    final int color;

    public Stroke(int width, int color) {
        this.width = width;
        this.color = color;
    }
}
