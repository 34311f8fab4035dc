package com.valvanor.jiangsunantong.jsbridge;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

/** The screen that shows a page, as the page's bridge handlers need it. */
public interface BridgeInterface {

    /** Starts the screen for a result; the result goes to the handler. */
    void startActivityForResult(RequestHandler handler, Intent intent, int requestCode);

    /** The handler that receives the next screen, pay or share result. */
    void setActivityResultCallback(RequestHandler handler);

    ExecutorService getThreadPool();

    Activity getActivity();
}
