// Stand-in for the Baidu map SDK's MapStatusUpdate: a change to apply to the map's status.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    private final MapStatus change;

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }

    /** The new status: what the change sets, the rest kept from the old one. */
    MapStatus applyTo(MapStatus old) {
        return new MapStatus(change.target != null ? change.target : old.target,
                change.zoom >= 0 ? change.zoom : old.zoom);
    }
}
