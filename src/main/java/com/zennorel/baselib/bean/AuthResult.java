package com.zennorel.baselib.bean;

import java.util.Map;

/**
 * Reads the map returned by the Alipay SDK: resultStatus, result and memo, plus result_code taken
 * from inside result.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    /**
     * @param removeBrackets strip the double quotes the SDK puts around values inside result
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // resultStatus and memo are kept even when result is missing, and resultCode then stays
        // null.
        if (result == null) {
            return;
        }
        // result is "key=value" pairs joined by "&".
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                // At most one quote is cut from each end. With removeBrackets, result_code="ok"
                // gives ok; without it, the quotes stay.
                if (removeBrackets && resultCode.startsWith("\"")) {
                    resultCode = resultCode.substring(1);
                }
                if (removeBrackets && resultCode.endsWith("\"")) {
                    resultCode = resultCode.substring(0, resultCode.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        // resultCode is not part of this text.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
