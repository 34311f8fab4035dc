/*
 * Connects a page's JavaScript to the app's native pay, share and scan actions. After each page
 * load the client injects a script that defines the page's bridge object. Its callHandler sends a
 * JSON message through the ccbridge interface. The message is dispatched on the UI thread to a new
 * handler chosen by name. Each handler gets a responder that runs the page's stored callback with
 * the answer. Page events are forwarded to the delegate, and events after a call to
 * setWebViewDelegate go to the new one.
 */
package com.valvanor.jiangsunantong.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.pay.PayActivity;
import com.valvanor.jiangsunantong.ui.qrcode.CaptureActivity;
import com.valvanor.jiangsunantong.utils.WeixinHelper;
import com.valvanor.jiangsunantong.widget.ShareDialog;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The bridge between a page's JavaScript and the app. Once a page has loaded, it has
 * window.WebViewJavascriptBridge.callHandler(name, data, callback): the call reaches the app's
 * handler of that name ("pay", "share", "scan"), and the handler's answer comes back to the
 * callback as an object. The bridge is the web view's client; the other page events go on to the
 * delegate.
 */
public class WebViewJavaScriptBridge {
    /**
     * Request code the scan screen is started with, through the host activity's
     * startActivityForResult.
     */
    private static final int SCAN_REQUEST = 0x131;

    /**
     * If the object already exists, the script does nothing, so stored callbacks and the counter
     * are kept. A callback is stored under 'cb_' plus a counter: the third call with a callback
     * gets cb_3. A call without one sends an empty id. _handleResponse deletes the entry before
     * calling it, so each callback runs at most once. The ready event lets pages wait for the
     * object.
     */
    private static final String BRIDGE_JS = "(function(){"
            + "if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},seq=0;"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){var id='';"
            + "if(typeof data=='function'){callback=data;data=null;}"
            + "if(callback){id='cb_'+(++seq);callbacks[id]=callback;}"
            + "ccbridge.send(JSON.stringify({handlerName:name,data:data||{},callbackId:id}));},"
            + "_handleResponse:function(id,data){var cb=callbacks[id];delete callbacks[id];if(cb)cb(data);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "document.dispatchEvent(e);})()";

    /** Hands a handler's answer to the page's callback. */
    public interface Responder {
        /**
         * The answer object is written into the evaluated script as a JSON literal.
         */
        void respond(JSONObject data);
    }

    private final Activity activity;
    private final WebView webView;
    /**
     * Starts as a plain client so forwarding works before a delegate is set; Client calls it
     * unconditionally, so it must not be set to null.
     */
    private WebViewClient delegate = new WebViewClient();

    private WebViewJavaScriptBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * Registers the receiver under the name the injected script calls and installs Client; a later
     * setWebViewClient on the view would replace Client and stop the script injection, so other
     * clients go through setWebViewDelegate.
     */
    public static WebViewJavaScriptBridge bridgeForWebView(Activity activity, WebView webView) {
        WebViewJavaScriptBridge bridge = new WebViewJavaScriptBridge(activity, webView);
        webView.addJavascriptInterface(bridge.new Receiver(), "ccbridge");
        webView.setWebViewClient(bridge.new Client());
        return bridge;
    }

    /** The client that gets the page events besides the bridge's. */
    public void setWebViewDelegate(WebViewClient delegate) {
        this.delegate = delegate;
    }

    /**
     * Only send is annotated, so it is the one method of this object the page can call.
     */
    private class Receiver {
        @android.webkit.JavascriptInterface
        public void send(final String message) {
            // Handlers start screens and show dialogs, so the call is moved onto the UI thread
            // before dispatch.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }

    private void dispatch(String message) {
        try {
            JSONObject call = new JSONObject(message);
            // Empty when the page passed no callback; the responder then does nothing and the
            // answer is dropped.
            final String callbackId = call.optString("callbackId");
            Responder responder = new Responder() {
                @Override
                public void respond(JSONObject data) {
                    // Backslashes are escaped before quotes so the added backslashes are not
                    // doubled again. Example: id cb_3 and answer {"result":"ok"} run
                    // WebViewJavascriptBridge._handleResponse('cb_3',{"result":"ok"}).
                    if (!callbackId.isEmpty())
                        webView.evaluateJavascript("WebViewJavascriptBridge._handleResponse('" + callbackId.replace("\\", "\\\\").replace("'", "\\'") + "'," + data + ")", null);
                }
            };
            // A new handler for each call keeps each call's responder separate. An unknown name or
            // a non-BridgeInterface host gives null: the call is only logged, and the page's
            // callback is never answered.
            RequestHandler handler = newHandler(call.optString("handlerName"), responder);
            if (handler == null) {
                Timber.w("no bridge handler for %s", message);
                return;
            }
            // Null when data is missing or not an object, so handlers always get a JSONObject.
            JSONObject data = call.optJSONObject("data");
            handler.handle(data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            // Messages that are not valid JSON are logged and dropped.
            Timber.w(e, "bridge message %s", message);
        }
    }

    /**
     * optString returns an empty string, never null, for a missing name, so the switch cannot fail
     * on null and falls to default.
     */
    private RequestHandler newHandler(String name, Responder responder) {
        if (!(activity instanceof BridgeInterface))
            return null;
        BridgeInterface bridge = (BridgeInterface) activity;
        switch (name) {
            case "pay":
                return new PayHandler(bridge, responder);
            case "share":
                return new ShareHandler(bridge, responder);
            case "scan":
                return new ScanHandler(bridge, responder);
            default:
                return null;
        }
    }

    /**
     * Takes key/value pairs: each even index is a key and the next entry is its value. org.json's
     * put removes a key whose value is null, so result("result", "ok", "message", null) gives
     * {"result":"ok"}. A null key makes put throw, which is rethrown unchecked.
     */
    private static JSONObject result(String... keysAndValues) {
        JSONObject o = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2)
                o.put(keysAndValues[i], keysAndValues[i + 1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    /** {prePayId}: a WeChat payment; answers {result, message} when the payment ends. */
    private static class PayHandler extends RequestHandler {
        PayHandler(BridgeInterface bridge, Responder responder) {
            super(bridge, responder);
        }

        @Override
        public void handle(JSONObject data) {
            // Registered before leaving because the payment screen is started with plain
            // startActivity, not for a result; the answer comes only when the host calls
            // onPayResult.
            bridge.setActivityResultCallback(this);
            Intent intent = new Intent(bridge.getActivity(), PayActivity.class);
            // A missing prePayId is passed on as an empty string.
            intent.putExtra("prePayId", data.optString("prePayId"));
            bridge.getActivity().startActivity(intent);
        }

        @Override
        public void onPayResult(String result, String message) {
            answer(result("result", result, "message", message));
        }
    }

    /** {url, title, description, image}: shares a page to WeChat; answers {type, result, message}. */
    private static class ShareHandler extends RequestHandler {
        ShareHandler(BridgeInterface bridge, Responder responder) {
            super(bridge, responder);
        }

        @Override
        public void handle(JSONObject data) {
            Activity activity = bridge.getActivity();
            // Without WeChat installed, the page is answered at once with type wx and result fail,
            // and no dialog opens.
            if (!WeixinHelper.getInstance(activity).isInstalled()) {
                onShareResult("wx", "fail", activity.getString(R.string.weixin_error_tip));
                return;
            }
            // Registered only after the install check, so the share outcome reaches onShareResult.
            bridge.setActivityResultCallback(this);
            ShareDialog dialog = new ShareDialog(activity);
            // A missing url, title or description is passed as an empty string.
            dialog.setWebpageUrl(data.optString("url"));
            dialog.setTitle(data.optString("title"));
            dialog.setDescription(data.optString("description"));
            // The thumbnail is set only when the page sent an image key.
            if (data.has("image"))
                dialog.setThumbnail(data.optString("image"));
            dialog.show();
        }

        @Override
        public void onShareResult(String type, String result, String message) {
            answer(result("type", type, "result", result, "message", message));
        }
    }

    /** Scans a QR code; answers {result: the text}, or {cancelled: "true"}. */
    private static class ScanHandler extends RequestHandler {
        ScanHandler(BridgeInterface bridge, Responder responder) {
            super(bridge, responder);
        }

        @Override
        public void handle(JSONObject data) {
            // The outcome comes back through the host activity to onActivityResult, which answers
            // once.
            bridge.startActivityForResult(this, new Intent(bridge.getActivity(), CaptureActivity.class), SCAN_REQUEST);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Anything but RESULT_OK with an intent, such as backing out, answers {cancelled:
            // "true"}; an OK intent without a result extra answers {} since put drops the null.
            if (resultCode == Activity.RESULT_OK && data != null)
                answer(result("result", data.getStringExtra("result")));
            else
                answer(result("cancelled", "true"));
        }
    }

    /**
     * Each overridden event goes to the delegate; other events use the base client's behaviour.
     */
    private class Client extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            delegate.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Each new document starts without the bridge object, so the script is run on every
            // finished load, before the delegate's handling.
            view.evaluateJavascript(BRIDGE_JS, null);
            delegate.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            delegate.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The delegate's return value decides whether the view loads the address itself.
            return delegate.shouldOverrideUrlLoading(view, url);
        }
    }
}
