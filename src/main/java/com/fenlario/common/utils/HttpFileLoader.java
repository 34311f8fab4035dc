package com.fenlario.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * Downloads a file over HTTP into {@link CacheUtil#DOWNLOAD_PATH}, under the last part of its
 * address, showing the progress in percent on the bar.
 */
public class HttpFileLoader implements FileLoader {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnLoadCompleteListener listener;

    /** Told of the bytes written so far and of the file's length (-1 if unknown). */
    interface ProgressListener {
        /** @return false to stop the download */
        boolean onProgress(long written, long length);
    }

    @Override
    public void setOnLoadCompleteListener(OnLoadCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Downloads on a thread of its own. When done the bar's tag is the file's path and the
     * listener is told; a failure hides the bar again at 0 so that a tap can start over.
     */
    @Override
    public void download(final String url, final ProgressBar progressBar) {
        final File target = new File(CacheUtil.DOWNLOAD_PATH + url.substring(url.lastIndexOf('/') + 1));
        progressBar.setMax(100);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, target, new ProgressListener() {
                        @Override
                        public boolean onProgress(final long written, final long length) {
                            if (length > 0) {
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setProgress((int) (written * 100 / length));
                                    }
                                });
                            }
                            return true;
                        }
                    });
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(100);
                            progressBar.setTag(target.getAbsolutePath());
                            if (listener != null) {
                                listener.onLoadComplete(progressBar);
                            }
                        }
                    });
                } catch (IOException e) {
                    Timber.e(e, "download of %s failed", url);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }).start();
    }

    /** Downloads url into target on the calling thread; a failed download leaves no file. */
    static void fetch(String url, File target, ProgressListener progress) throws IOException {
        File dir = target.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            long length = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                long written = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    if (!progress.onProgress(written, length)) {
                        throw new IOException("stopped");
                    }
                }
            }
        } catch (IOException e) {
            target.delete();
            throw e;
        }
    }
}
