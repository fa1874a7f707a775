package pay;

import java.util.Map;

/**
 * The answer of an Alipay payment (PayTask.payV2), read from its map: "resultStatus" is the
 * status code ("9000" paid, "6001" cancelled by the user, "6002" network error, anything else a
 * failure) and "result" the payment's result text. A missing map or key reads as null.
 */
public class AliPayResult {

    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so a caller must handle a null status before
        // comparing it to "9000".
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
