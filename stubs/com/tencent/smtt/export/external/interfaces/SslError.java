package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 web view's SSL error (not served by any registry). The app only
 * receives it and asks nothing of it.
 */
public interface SslError {
}
