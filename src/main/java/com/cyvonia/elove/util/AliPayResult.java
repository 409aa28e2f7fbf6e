/*
 * Copies the two entries of the Alipay SDK's result map into fields exposed through getters.
 */
package com.cyvonia.elove.util;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回结果的解析：resultStatus 为状态码（9000 成功，8000 处理中，
 * 4000 失败，6001 取消，6002 网络错误），result 为需要服务端验证的同步返回信息。
 */
public class AliPayResult {
    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null; a missing key gives null for that field.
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
