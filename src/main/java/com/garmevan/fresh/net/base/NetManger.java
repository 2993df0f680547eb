package com.garmevan.fresh.net.base;

import android.content.Context;

import com.garmevan.fresh.ui.home.address.baidu.CaiYaoWuDongApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one shared request object per class and keeps the application context the requests
 * read their common fields with.
 */
public class NetManger {
    private static Context context;
    private static final Map<Class<?>, Object> requests = new HashMap<>();

    //设置上下文
    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * The running application's context; the one given to init where there is none.
     */
    public static Context getContext() {
        Context app = CaiYaoWuDongApplication.getContext();
        return app != null ? app : context;
    }

    public static synchronized <T> T getRequest(Class<T> clazz) {
        Object request = requests.get(clazz);
        if (request == null) {
            try {
                request = clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(clazz.getName(), e);
            }
            requests.put(clazz, request);
        }
        return clazz.cast(request);
    }
}
