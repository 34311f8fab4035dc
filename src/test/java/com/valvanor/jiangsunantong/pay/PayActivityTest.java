/*
 * Drives payment flows from a WebActivity page that is loaded from the AppTestBase server, going
 * through the page bridge and through link navigation, and checks what the page gets back. With no
 * WeChat client, both the bridge reply and the older smarti.ccWeiXinPay call report flag -5. A
 * payment handed off by following the Alipay cashier link comes back as a PayEvent posted on
 * EventBus. The test instance subscribes itself to EventBus only around that one flow and collects
 * the events in payments.
 */
package com.valvanor.jiangsunantong.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.PayEvent;
import com.valvanor.jiangsunantong.ui.WebActivity;

import host.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PayActivityTest extends AppTestBase {

    @Test
    public void withoutWeChatThePagesPaymentStaysUnpaid() {
        WebView page = openPage();
        // The message names the handler pay, with a prepay id and callback id cb_1. The reply is
        // expected as a _handleResponse call, evaluated in the page, that carries the same
        // callback id.
        host.callPage("ccbridge.send", "{\"handlerName\":\"pay\",\"data\":{\"prePayId\":\"wx-prepay-1\"},\"callbackId\":\"cb_1\"}");

        // The pay flow leaves the page for another screen and then returns; WebActivity being on
        // top again means the flow has finished.
        waitUntil("the page again", () -> host.top() instanceof WebActivity);
        assertEquals(host.top().getString(R.string.weixin_error_tip), AppHost.toast());
        String answer = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("WebViewJavascriptBridge._handleResponse('cb_1',{\"result\":\"-5\""));
    }

    @Test
    public void theOlderPayCallLoadsTheResultPageAsUnpaid() {
        WebView page = openPage();
        // The argument is a prepay id and a result URL separated by a space. The result URL is
        // then loaded with chargePaidNo set to that id and flag set to -5.
        host.callPage("smarti.ccWeiXinPay", "wx-prepay-2 http://127.0.0.1/pay/result.html");

        waitUntil("the page again", () -> host.top() instanceof WebActivity);
        assertEquals("http://127.0.0.1/pay/result.html?chargePaidNo=wx-prepay-2&flag=-5", shadowOf(page).getLastLoadedUrl());
    }

    /**
     * Filled on the main thread by onPayment while the test is registered with EventBus.
     */
    private final List<PayEvent> payments = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayment(PayEvent payment) {
        payments.add(payment);
    }

    @Test
    public void aCancelledAlipayPaymentLeavesThePageAsItWas() {
        WebView page = openPage();
        String shown = shadowOf(page).getLastLoadedUrl();
        // Registered before the link is followed, so the PayEvent for this payment cannot be
        // posted before anyone listens.
        EventBus.getDefault().register(this);
        host.followLink("https://mclient.alipay.com/cashier/mobilepay.htm?alipay_exterface_invoke_assign_target=invoke_1");
        waitUntil("Alipay's answer", () -> !payments.isEmpty());
        EventBus.getDefault().unregister(this);
        // settle lets any reaction to the event run; only then is the page's last URL compared
        // with the one shown before the payment.
        host.settle();
        assertEquals("6001", payments.get(0).result);
        assertEquals(shown, shadowOf(page).getLastLoadedUrl());
    }

    private WebView openPage() {
        // The extras url_title and url_url give the title and the address that WebActivity opens;
        // waitForScreen returns that activity so its web view can be found.
        start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url_title", "缴费")
                .putExtra("url_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/front/pay.html"));
        return (WebView) waitForScreen(WebActivity.class).findViewById(R.id.yg_common_webview);
    }
}
