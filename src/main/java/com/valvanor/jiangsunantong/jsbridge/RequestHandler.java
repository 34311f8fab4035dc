package com.valvanor.jiangsunantong.jsbridge;

import android.content.Intent;

import org.json.JSONObject;

/**
 * One call of a page through the bridge: the handler does what the page asked and answers it once.
 * A handler that waits for a screen, a payment or a share gets its result through the callbacks.
 */
public abstract class RequestHandler {
    protected final BridgeInterface bridge;
    private final WebViewJavaScriptBridge.Responder responder;

    protected RequestHandler(BridgeInterface bridge, WebViewJavaScriptBridge.Responder responder) {
        this.bridge = bridge;
        this.responder = responder;
    }

    /** Does the page's request; data is what the page sent, empty when it sent nothing. */
    public abstract void handle(JSONObject data);

    /** Hands the answer to the page. */
    protected void answer(JSONObject data) {
        responder.respond(data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onPayResult(String result, String message) {
    }

    public void onShareResult(String type, String result, String message) {
    }
}
