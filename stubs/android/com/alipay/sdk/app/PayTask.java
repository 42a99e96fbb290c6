/*
 * Stand-in for Alipay's payment SDK (com.alipay.sdk.app.PayTask), a billing service that cannot
 * be had here. payV2 answers in Alipay's result shape (resultStatus, result, memo) and always
 * unpaid: no payment can be made through it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付服务不可用");
        return result;
    }
}
