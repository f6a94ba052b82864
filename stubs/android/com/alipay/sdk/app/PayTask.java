// Stand-in for the Alipay SDK's payment call (com.alipay.sdk.app.PayTask). There is no Alipay
// here, so payV2 answers unpaid: resultStatus "4000" (payment failed), as the real SDK does when
// it cannot reach Alipay.
// TEST SWITCH: the public static field PAID_FOR_TESTS, false by default, makes payV2 answer "9000"
// (paid). Only test code may set it; the program never does.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static volatile boolean PAID_FOR_TESTS = false;

    public PayTask(Activity activity) {
    }

    /** Blocking in the real SDK, so callers run it off the main thread; this one returns at once. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> r = new HashMap<>();
        if (PAID_FOR_TESTS) {
            r.put("resultStatus", "9000");
            r.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            r.put("memo", "");
        } else {
            r.put("resultStatus", "4000");
            r.put("result", "");
            r.put("memo", "支付宝不可用，订单未支付");
        }
        Log.i("PayTask", "payV2 -> " + r.get("resultStatus"));
        return r;
    }
}
