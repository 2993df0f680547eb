// Stand-in for the Baidu location SDK's Poi: a place near a location fix.
package com.baidu.location;

public class Poi {
    private final String addr;

    Poi(String addr) {
        this.addr = addr;
    }

    public String getAddr() {
        return addr;
    }
}
