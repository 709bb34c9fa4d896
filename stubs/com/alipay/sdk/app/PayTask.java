// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): no Alipay here, every pay answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers the result map Alipay would give for a pay that was not made: resultStatus is never
     * "9000" (paid).
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "no Alipay here: unpaid");
        return result;
    }
}
