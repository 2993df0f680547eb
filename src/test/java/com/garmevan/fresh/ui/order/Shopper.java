package com.garmevan.fresh.ui.order;

import com.garmevan.fresh.TestServer;
import com.garmevan.fresh.ui.home.util.UrlPath;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** A shopper's address added through the app's own calls, and a call to the server replacement awaited. */
final class Shopper {
    /** Adds a delivered-to address (the first one is the default) through UrlPath.addAddress. */
    static void addAddress(String receiver) {
        Map<String, String> map = new HashMap<>();
        String[] fields = {"receiver", receiver, "receiver_mobile", "13700000009", "receiver_gender", "1",
                "address_name", "浙江省杭州市西湖区文一路115号", "address_detail", "1幢101", "address_latitude", "30.2920",
                "address_longitude", "120.1380", "address_city_id", "179"};
        for (int i = 0; i < fields.length; i += 2) {
            map.put(fields[i], fields[i + 1]);
        }
        call(c -> UrlPath.addAddress(RuntimeEnvironment.getApplication(), map, c));
    }

    interface Call {
        void run(UrlPath.BaseDataCallBack<Object> callBack);
    }

    static Object call(Call call) {
        Object[] got = new Object[1];
        call.run(new UrlPath.BaseDataCallBack<Object>() {
            @Override
            public void onSucess(Object data) {
                got[0] = data;
            }

            @Override
            public void onFail(String msg) {
                throw new AssertionError(msg);
            }
        });
        TestServer.await(() -> got[0] != null);
        return got[0];
    }
}
