package com.valvanor.jiangsunantong.utils;

/** Background work with its result delivered on the main thread; the callers run it on the app's thread pool. */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}
