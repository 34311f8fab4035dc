package com.tencent.smtt.sdk;

/** Stand-in for the Tencent X5 web view's ValueCallback (not served by any registry). */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
