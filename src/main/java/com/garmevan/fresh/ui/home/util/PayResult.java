/*
 * Holds the resultStatus and result strings read from a pay result map; a null map leaves both
 * null.
 */
package com.garmevan.fresh.ui.home.util;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2: resultStatus "9000" means paid.
 */
public class PayResult {

    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
