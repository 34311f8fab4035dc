/*
 * Drives WebActivity against the local HTTP server on `server`, checking page history, the
 * JavaScript bridge, which pages get the token, page titles, share results, file choosing and
 * downloads. Every test opens the screen through open(), which launches WebActivity with a
 * url_title and a url_url extra and waits for it. base() builds the server's /mobile/ root on
 * 127.0.0.1. The assertions read the WebView's Robolectric shadow for the last loaded URL and the
 * last evaluated script, and read host for back presses, page calls and the intents that were
 * sent.
 */
package com.valvanor.jiangsunantong.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient.FileChooserParams;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.jsbridge.RequestHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebActivityTest extends AppTestBase {

    @Test
    public void aPageOpensWithItsTitleAndBackGoesThroughItsHistory() {
        // Both pages sit under base(), on the same host and port, so following the second one
        // stays inside the site.
        String first = base() + "front/a.html", second = base() + "front/b.html";
        WebActivity web = open(first);
        ShadowWebView page = shadowOf(web.mWebView);
        assertEquals(first, page.getLastLoadedUrl());
        assertTrue(screen().contains("园区服务"));
        // The close icon stays hidden on the first page and only shows once the WebView has a page
        // to go back to.
        assertFalse(web.closeIv.isShown());

        host.followLink(second);
        assertEquals(second, page.getLastLoadedUrl());
        assertTrue(web.closeIv.isShown());

        // The first back steps back in WebView history, so the URL returns to the first page and
        // the activity stays on top. The second back finishes it, which leaves nothing on top.
        host.back();
        assertEquals(first, web.mWebView.getUrl());
        assertTrue(host.top() == web);
        host.back();
        assertNull(host.top());
    }

    @Test
    public void aPagesCallReachesItsHandlerAndTheAnswerGoesBack() {
        WebActivity web = open(base() + "front/a.html");
        // Once the page has loaded, the activity has evaluated the script that defines
        // window.WebViewJavascriptBridge.
        assertTrue(shadowOf(web.mWebView).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge={"));

        // The message names the share handler and carries callbackId cb_1. The answer must reuse
        // that id in _handleResponse and carry a fail result whose message is the weixin_error_tip
        // string resource.
        host.callPage("ccbridge.send", "{\"handlerName\":\"share\",\"data\":{\"url\":\"http://x/\"},\"callbackId\":\"cb_1\"}");
        assertEquals("WebViewJavascriptBridge._handleResponse('cb_1',{\"type\":\"wx\",\"result\":\"fail\",\"message\":\""
                + web.getString(R.string.weixin_error_tip) + "\"})",
                shadowOf(web.mWebView).getLastEvaluatedJavascript());
    }

    @Test
    public void theTokenGoesToTheParksOwnPagesAndNotToAPageElsewhere() {
        open(base() + "front/a.html");
        // On a page under base() the token answer has three parts separated by underscores.
        assertTrue(((String) host.callPage("smarti.getTokenInfo", "")).split("_").length == 3);

        host.followLink("http://localhost:" + server.getAddress().getPort() + "/mobile/front/b.html");
        assertEquals("", host.callPage("smarti.getTokenInfo", ""));
    }

    @Test
    public void aServicePageShowsTheTitleThatItsPageGives() {
        // The title from the loaded page replaces the url_title extra that open() passed in.
        open(base() + "front/mobile/meeting.html?parkId=p1");
        assertTrue(screen().contains("会议室预订"));
        assertFalse(screen().contains("园区服务"));
    }

    /** WeChat is not on the device: the host plays its answer to the page's share request. */
    @Test
    public void weChatsAnswerToAShareReachesThePageThatAskedForIt() {
        WebActivity web = open(base() + "front/a.html");
        // A one-element array lets the anonymous handler hand its result back, since the handler
        // may only capture effectively final locals.
        String[] outcome = new String[1];
        // Replaces the activity's result callback with a handler that ignores handle() and records
        // only the type and result of a share answer.
        web.setActivityResultCallback(new RequestHandler(web, null) {
            @Override
            public void handle(JSONObject data) {
            }

            @Override
            public void onShareResult(String type, String result, String message) {
                outcome[0] = type + " " + result;
            }
        });
        // The answer played by host must reach this handler as "wx success", and WebActivity must
        // stay on top.
        host.wechat("share", "");
        assertEquals("wx success", outcome[0]);
        assertTrue(host.top() == web);
    }

    @Test
    public void aPageGetsAPictureFromTheAlbumAndADownloadGoesToTheSystem() {
        WebActivity web = open(base() + "front/form.html");
        // Holds the Uri array that the file chooser callback receives.
        Uri[][] chosen = new Uri[1][];
        shadowOf(web.mWebView).getWebChromeClient().onShowFileChooser(web.mWebView, uris -> chosen[0] = uris, new FileChooserParams() {
            public int getMode() {
                return MODE_OPEN;
            }

            public String[] getAcceptTypes() {
                return new String[] {"image/*"};
            }

            public boolean isCaptureEnabled() {
                return false;
            }

            public CharSequence getTitle() {
                return null;
            }

            public String getFilenameHint() {
                return null;
            }

            public Intent createIntent() {
                return null;
            }
        });
        waitForText("相册");
        tap("相册");
        // Tapping the album entry must send a chooser intent, which appears in the host's event
        // list.
        assertTrue(host.events().toString().contains("act=android.intent.action.CHOOSER"));
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Delivering RESULT_OK with the picture as data must pass exactly that single URI to the
        // callback.
        shadowOf(web).receiveResult(new Intent(Intent.ACTION_CHOOSER), Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[] {picture}, chosen[0]);

        // Starts a PDF download from the server. settle() then runs the pending work, after which
        // a VIEW intent for the server URL must have been sent.
        shadowOf(web.mWebView).getDownloadListener().onDownloadStart(base() + "files/guide.pdf", "", "", "application/pdf", 1);
        host.settle();
        assertTrue(host.events().toString().contains("act=android.intent.action.VIEW dat=http://127.0.0.1:" + server.getAddress().getPort()));
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/";
    }

    /**
     * Starts WebActivity with a fixed title extra and the given URL, and returns the instance once
     * it is the screen shown.
     */
    private WebActivity open(String url) {
        start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url_title", "园区服务").putExtra("url_url", url));
        return waitForScreen(WebActivity.class);
    }
}
