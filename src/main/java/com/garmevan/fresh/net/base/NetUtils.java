package com.garmevan.fresh.net.base;

public class NetUtils {

    /**
     * The option a request goes out with: the given one, or else the caller's class name. The
     * request is tagged with it, so its log lines name the screen that sent it.
     */
    public static Object checkNetworkOption(Object option, String callerClassName) {
        return option != null ? option : callerClassName;
    }
}
