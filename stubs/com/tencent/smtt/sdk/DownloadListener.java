package com.tencent.smtt.sdk;

/** Stand-in for the Tencent X5 web view's DownloadListener (not served by any registry). */
public interface DownloadListener extends android.webkit.DownloadListener {
}
