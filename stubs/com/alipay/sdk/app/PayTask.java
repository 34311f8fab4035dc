package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for the Alipay SDK's PayTask (not served by any registry). Billing cannot be had here:
 * a link to the Alipay H5 cashier is taken over as the SDK does, and the payment always comes
 * back unpaid ("6001", no return page); every other link is left to the web view.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, final H5PayCallback callback) {
        Uri uri = Uri.parse(url);
        if (uri.getHost() == null || !uri.getHost().endsWith("mclient.alipay.com")) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                callback.onPayResult(new H5PayResultModel("6001", ""));
            }
        }).start();
        return true;
    }
}
