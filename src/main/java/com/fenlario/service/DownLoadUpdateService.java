/*
 * Runs every download on one background thread, so downloads from several start commands queue and
 * run one after another. onStartCommand builds the url, the target file and the notification
 * builder on the main thread. The background task then streams the body to disk, cancels the
 * notification, broadcasts the result and stops the service for that start id.
 */
package com.fenlario.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.fenlario.Global;
import com.fenlario.broadcastreceiver.InstallNewApkReceiver;
import com.fenlario.common.httpapi.OkHttpUtil;
import com.fenlario.common.utils.CacheUtil;
import com.valvanor.jiangsunantong.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import timber.log.Timber;

/**
 * Downloads the app's new version: "filepath" is its address (a relative one is on the park
 * server), "filename" the name it is saved under in the download folder, "version" the version
 * shown. The progress shows as a notification; at the end InstallNewApkReceiver gets the file
 * under "file", or no file when the download failed.
 */
public class DownLoadUpdateService extends Service {
    private static final String CHANNEL_ID = "app_update";
    /**
     * One id for every download, so each queued download reuses the same notification.
     */
    private static final int NOTIFICATION_ID = 191;

    /**
     * A single thread, so two downloads never write at the same time.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Tasks already queued still run to their end, but no new ones are taken.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // Without an intent there is nothing to download; this stops only this start.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String path = intent.getStringExtra("filepath");
        // Example: "apk/app.apk" becomes Global.getBaseUrl() + "apk/app.apk"; a path starting with
        // "http", https included, is used as it is.
        final String url = path.startsWith("http") ? path : Global.getBaseUrl() + path;
        final File file = new File(CacheUtil.DOWNLOAD_PATH, intent.getStringExtra("filename"));
        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on; creating one again with the same id
        // does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.acct_download_channel), NotificationManager.IMPORTANCE_LOW));
        }
        // Ongoing keeps the user from dismissing it; only-alert-once keeps each progress update
        // from sounding again.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.acct_downloading, intent.getStringExtra("version")))
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean done = download(url, file, manager, builder);
                // Cancelled before the broadcast, so the progress notification goes away whatever
                // the outcome.
                manager.cancel(NOTIFICATION_ID);
                Intent result = new Intent(DownLoadUpdateService.this, InstallNewApkReceiver.class);
                if (done) {
                    result.putExtra("file", file);
                }
                sendBroadcast(result);
                // stopSelf(startId) stops the service only when no newer start came in, so a
                // queued download keeps it alive.
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private boolean download(String url, File file, NotificationManager manager, NotificationCompat.Builder builder) {
        // If the folder cannot be made, FileOutputStream throws an IOException and the download
        // counts as failed.
        file.getParentFile().mkdirs();
        Request request = new Request.Builder().url(url).build();
        try (Response response = OkHttpUtil.getHttpClient(this).newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                // Thrown so that non-2xx answers take the same path as network errors: the error
                // is logged, the partial file deleted and false returned.
                throw new IOException("HTTP " + response.code());
            }
            // OkHttp gives -1 when the server sends no length.
            long length = body.contentLength();
            long written = 0;
            int shown = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    written += n;
                    // Example: 3,000,000 of 12,000,000 bytes gives 25. Long arithmetic keeps
                    // written * 100 from overflowing. With no length the value stays 0 and the bar
                    // is indeterminate.
                    int percent = length > 0 ? (int) (written * 100 / length) : 0;
                    // The notification is updated only when the whole percent changes, at most
                    // about 101 times, rather than for each 8 KB buffer.
                    if (percent != shown) {
                        shown = percent;
                        manager.notify(NOTIFICATION_ID, builder.setProgress(100, percent, length <= 0).build());
                    }
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            Timber.e(e, "download of %s failed", url);
            // Removes a partial file so that no truncated download stays behind.
            file.delete();
            return false;
        }
    }
}
