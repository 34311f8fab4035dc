package com.alipay.sdk.util;

/** Stand-in for the Alipay SDK's H5 pay result (not served by any registry). */
public class H5PayResultModel {
    private final String resultCode;
    private final String returnUrl;

    public H5PayResultModel(String resultCode, String returnUrl) {
        this.resultCode = resultCode;
        this.returnUrl = returnUrl;
    }

    /** "9000" paid, "6001" not paid (cancelled). */
    public String getResultCode() {
        return resultCode;
    }

    /** The page to show after paying; empty when there is none. */
    public String getReturnUrl() {
        return returnUrl;
    }
}
