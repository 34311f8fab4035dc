package com.valvanor.jiangsunantong.api.http;

import android.os.Handler;
import android.os.Looper;

/**
 * Obtains a response off the main thread and hands the decoded body, or the error, to the
 * callback on the main thread.
 */
public abstract class CallbackRunnable<T> implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Callback<T> callback;

    public CallbackRunnable(Callback<T> callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        try {
            final ResponseWrapper wrapper = obtainResponse();
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.success((T) wrapper.responseBody, wrapper.response);
                }
            });
        } catch (final HttpError e) {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    callback.failure(e);
                }
            });
        }
    }

    public abstract ResponseWrapper obtainResponse();
}
