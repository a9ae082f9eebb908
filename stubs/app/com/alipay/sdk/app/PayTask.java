/*
 * STAND-IN for the Alipay SDK's PayTask, which no registry serves. Alipay is a billing service and
 * is not rebuilt here: payV2 makes no payment and always answers that the order was not paid
 * (resultStatus 6001, the SDK's "cancelled by the user"). Only the members the app calls.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    /**
     * The activity is unused, unlike in Alipay's PayTask.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "Not paid: the Alipay stand-in makes no payment.");
        return result;
    }
}
