// Stand-in for the Alipay SDK's PayTask. There is no Alipay app or account here, so payV2 answers
// "not paid" (resultStatus 6001: the payment was left) unless a test has called
// setPaidForTest(true), when it answers paid (resultStatus 9000) for the order string it was given and, as
// Alipay does, posts the paid order string to the order's notify_url (the shop server's payment notice).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    /** For tests only: makes later payV2 calls answer paid (true) or not paid (false). */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        if (paidForTest) {
            notifyPaid(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paidForTest ? "9000" : "6001");
        result.put("result", paidForTest ? orderInfo : "");
        result.put("memo", paidForTest ? "" : "未支付");
        return result;
    }

    private static void notifyPaid(String orderInfo) {
        for (String pair : orderInfo.split("&")) {
            if (pair.startsWith("notify_url=")) {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(URLDecoder.decode(pair.substring(11), "UTF-8")).openConnection();
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(orderInfo.getBytes(StandardCharsets.UTF_8));
                    }
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception e) {
                    // the notice is lost, as when Alipay can't reach the shop: the order stays unpaid
                }
            }
        }
    }
}
