/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay payment SDK), which no registry serves.
 * A plain billing stand-in: there is no Alipay app or cashier here, so a payment never goes
 * through. payV2 answers resultStatus "6001" (the user left the cashier without paying) for an
 * order string, or "4000" (payment failed) for an empty one; only a test may set the next answer.
 * Like the SDK's, the call blocks its thread, so callers run it off the main thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResult;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Test use only: the next payV2 call answers with these values instead of the unpaid answer.
     */
    public static synchronized void setNextResult(String resultStatus, String result, String memo) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", resultStatus);
        answer.put("result", result);
        answer.put("memo", memo);
        nextResult = answer;
    }

    /**
     * Pays the order described by orderInfo.
     *
     * @return resultStatus, result and memo of the payment
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        synchronized (PayTask.class) {
            if (nextResult != null) {
                Map<String, String> answer = nextResult;
                nextResult = null;
                return answer;
            }
        }
        Map<String, String> answer = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "订单支付失败");
        } else {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户中途取消");
        }
        answer.put("result", "");
        return answer;
    }
}
