package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

/** Stand-in for the Alipay SDK's H5 pay callback (not served by any registry). */
public interface H5PayCallback {
    /** Called on a worker thread. */
    void onPayResult(H5PayResultModel result);
}
