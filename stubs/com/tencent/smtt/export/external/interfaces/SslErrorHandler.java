package com.tencent.smtt.export.external.interfaces;

/** Stand-in for the Tencent X5 web view's SSL error handler (not served by any registry). */
public interface SslErrorHandler {
    /** Refuses the page that has the certificate error. */
    void cancel();
}
