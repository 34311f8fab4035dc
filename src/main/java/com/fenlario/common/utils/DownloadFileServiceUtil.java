package com.fenlario.common.utils;

import android.content.Context;
import android.os.Handler;

import com.fenlario.common.entity.ProgressEntity;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * Downloads an app's package in the background and reports to the handler: while it loads a
 * message whose what is the percent done (1 to 100) and whose obj is a {@link ProgressEntity},
 * at the end a message with what 0, whose obj is the {@link IOException} if the download failed.
 */
public class DownloadFileServiceUtil {
    private final Handler handler;
    private volatile boolean stopped;

    public DownloadFileServiceUtil(Context context, Handler handler) {
        this.handler = handler;
    }

    public void startDownload(final String fileName, final String url, final String dir) {
        stopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpFileLoader.fetch(url, new File(dir, fileName), new HttpFileLoader.ProgressListener() {
                        private int lastPercent;

                        @Override
                        public boolean onProgress(long written, long length) {
                            int percent = length > 0 ? (int) (written * 100 / length) : 0;
                            if (percent > lastPercent) {
                                lastPercent = percent;
                                handler.obtainMessage(percent, new ProgressEntity((int) written, (int) length)).sendToTarget();
                            }
                            return !stopped;
                        }
                    });
                    handler.obtainMessage(0).sendToTarget();
                } catch (IOException e) {
                    Timber.e(e, "download of %s failed", url);
                    handler.obtainMessage(0, e).sendToTarget();
                }
            }
        }).start();
    }

    /** Stops a download that is still going; its file is deleted. */
    public void stopDownloadService() {
        stopped = true;
    }
}
