package com.valvanor.jiangsunantong.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.fenlario.Global;
import com.fenlario.common.httpapi.HttpApi;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.Constants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Request;
import okhttp3.Response;

/** Tokens, signatures, URLs and HTML pieces. */
public class StringUtil {
    private static final String SIGN_KEY = "smartiABC";

    /** Where fillContent puts the content into a template. */
    private static final String CONTENT_MARK = "{content}";

    /** HTML handed to WebActivity, under "html_data". */
    public static final Map<String, String> htmlCache = new HashMap<>();

    public static String getAccessToken() {
        String token = Global.getAccessToken();
        return token == null ? "" : token;
    }

    /** MD5 hex of the text. */
    public static String digest(String text) {
        return KeyGenerator.md5(text);
    }

    public static String getSignTime() {
        return Long.toString(System.currentTimeMillis());
    }

    public static String createSignature(String signTime, String token) {
        return digest(SIGN_KEY + signTime + token);
    }

    public static String getNonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String getSign(String nonce, String token) {
        return digest(SIGN_KEY + nonce + token);
    }

    /** Adds the sign time, its signature and the app id, as a signed form carries them. */
    public static String prepareUrl(String url) {
        String st = getSignTime();
        return new QueryUtil().add("st", st).add("signature", createSignature(st, getAccessToken()))
                .add("ccapp_id", Constants.APP_PACKAGE_VERSION).toUrl(url);
    }

    /** Adds the access token with the signature, the ec token for ec addresses. */
    public static String wrapUrl(String url) {
        return HttpApi.appendAuthParams(url);
    }

    /** Collapses repeated slashes in the path, as from a base ending and a path starting with "/". */
    public static String formatUrl(String url) {
        if (url == null)
            return null;
        int end = url.indexOf('?');
        end = end < 0 ? url.length() : end;
        int start = url.substring(0, end).indexOf("://");
        start = start < 0 ? 0 : start + 3;
        return url.substring(0, start) + url.substring(start, end).replaceAll("/{2,}", "/") + url.substring(end);
    }

    /** A web page address with the user's token, for pages that need a login. */
    public static String filterUrl(String url) {
        String token = getAccessToken();
        url = formatUrl(url);
        return TextUtils.isEmpty(token) ? url : new QueryUtil().add("token", token).toUrl(url);
    }

    /** The address with the extra query appended. */
    public static String buildUrl(String url, String query) {
        if (TextUtils.isEmpty(query))
            return url;
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /** Hands the user's token to the web view's pages of that address. */
    public static void syncToken(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, "token=" + getAccessToken());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            cookieManager.flush();
    }

    /** The body of the page, or "" when it cannot be fetched. Blocks: call it off the main thread. */
    public static String getUrlContent(String url) {
        Request request = new Request.Builder().url(url).build();
        try (Response response = CCApplicationDelegate.getInstance().mHttpClient.newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : "";
        } catch (IOException e) {
            LogCatUtil.e("getUrlContent " + url + ": " + e);
            return "";
        }
    }

    public static String defaultIfNull(String text, String defaultText) {
        return text == null ? defaultText : text;
    }

    /** A whole page around an HTML fragment, with images and tables kept within the screen's width. */
    public static String formatHtml(String body) {
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img,table{max-width:100%;height:auto;}</style></head><body>" + body + "</body></html>";
    }

    /** The template with its content mark replaced; a template without the mark stays as it is. */
    public static String fillContent(String template, String content) {
        return template.replace(CONTENT_MARK, defaultIfNull(content, ""));
    }

    /** An HTML fragment made a whole page; a whole page stays as it is. */
    public static String processHtml(String html) {
        return html.contains("<html") ? html : formatHtml(html);
    }
}
