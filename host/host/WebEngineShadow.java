package host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web engine's part, which Robolectric's WebView leaves out: a page that the app loads is
 * fetched from its address, and the WebView's clients hear of it as a phone's engine tells them
 * (page started, progress, the page's title, page finished), on the main thread once the app's
 * call has returned; the page goes into the view's history. Going back or forward and reloading
 * play the page again. The host reaches this machine only: a page elsewhere fails as one out of
 * reach does. A page's script does not run.
 */
@Implements(WebView.class)
public class WebEngineShadow extends ShadowWebView {
    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    /** What the engine loaded since the host last asked: each address, with its title or error. */
    private static final List<String> loads = new ArrayList<>();

    @RealObject
    private WebView web;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        super.loadUrl(url, headers);
        play(url, true);
    }

    @Implementation
    @Override
    protected void reload() {
        super.reload();
        play(getUrl(), false);
    }

    @Implementation
    @Override
    protected void goBack() {
        boolean back = canGoBack();
        super.goBack();
        if (back) {
            play(getUrl(), false);
        }
    }

    @Implementation
    @Override
    protected void goForward() {
        boolean forward = canGoForward();
        super.goForward();
        if (forward) {
            play(getUrl(), false);
        }
    }

    /** The pages loaded since the last call, one a line: the address, then its title or error. */
    static List<String> takeLoads() {
        synchronized (loads) {
            List<String> taken = new ArrayList<>(loads);
            loads.clear();
            return taken;
        }
    }

    private void play(String url, boolean newEntry) {
        if (url == null || url.startsWith("javascript:")) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (wasDestroyCalled()) {
                return;
            }
            WebViewClient client = getWebViewClient();
            if (client != null) {
                client.onPageStarted(web, url, null);
            }
            if (newEntry) {
                pushEntryToHistory(url);
            }
            progress(10);
            String report;
            try {
                Matcher title = TITLE.matcher(url.equals("about:blank") ? "" : fetch(url));
                report = title.find() ? "title: " + title.group(1).trim() : "no title";
                if (report.startsWith("title: ") && getWebChromeClient() != null) {
                    getWebChromeClient().onReceivedTitle(web, title.group(1).trim());
                }
            } catch (IOException e) {
                report = "error: " + e.getMessage();
                if (client != null) {
                    client.onReceivedError(web, e.getMessage().contains("NAME") ? WebViewClient.ERROR_HOST_LOOKUP : WebViewClient.ERROR_CONNECT, e.getMessage(), url);
                }
            }
            progress(100);
            if (client != null) {
                client.onPageFinished(web, url);
            }
            synchronized (loads) {
                loads.add("the page loads: " + url + " (" + report + ")");
            }
        });
    }

    private void progress(int percent) {
        if (getWebChromeClient() != null) {
            getWebChromeClient().onProgressChanged(web, percent);
        }
    }

    /** The page at the address, as the engine reads it; only addresses on this machine are reached. */
    private static String fetch(String url) throws IOException {
        URL address = new URL(url);
        if (!address.getHost().equals("localhost") && !address.getHost().startsWith("127.")) {
            throw new IOException("net::ERR_NAME_NOT_RESOLVED");
        }
        HttpURLConnection connection = (HttpURLConnection) address.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IOException("net::ERR_CONNECTION_REFUSED", e);
        }
    }
}
