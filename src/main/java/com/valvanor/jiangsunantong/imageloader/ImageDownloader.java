package com.valvanor.jiangsunantong.imageloader;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Fetches pictures into files: the full-size originals that lists crop from (kept under the
 * cache folder, one file per address) and pictures the user saves into the gallery.
 */
public class ImageDownloader {

    public interface OnPictureSavedListener {
        /** Called on the main thread with the saved file's path and its address. */
        void onPictureSaved(String path, Uri uri);
    }

    private final Context context;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageDownloader(Context context, OkHttpClient client) {
        this.context = context.getApplicationContext();
        this.client = client;
    }

    /** The file that holds, or will hold, the original picture at this address. */
    public File getOriginalFile(String url) {
        File dir = new File(context.getCacheDir(), "original");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    /** Saves the picture and adds it to the gallery. */
    public void saveToPictures(Executor executor, Uri uri, String path, OnPictureSavedListener listener) {
        saveToPictures(executor, uri, path, listener, true);
    }

    /**
     * Copies the picture at uri (web address, file or content) into path on the executor, then
     * adds it to the gallery if asked and tells the listener. A failure is logged only.
     */
    public void saveToPictures(Executor executor, final Uri uri, final String path,
                               final OnPictureSavedListener listener, final boolean toGallery) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final File file = new File(path);
                try {
                    save(uri, file);
                } catch (IOException e) {
                    Timber.e(e, "saving %s failed", uri);
                    file.delete();
                    return;
                }
                if (toGallery) {
                    MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
                }
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onPictureSaved(path, Uri.fromFile(file));
                        }
                    });
                }
            }
        });
    }

    private void save(Uri uri, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme)) {
            try (Response response = client.newCall(new Request.Builder().url(uri.toString()).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException("HTTP " + response.code());
                }
                copy(response.body().byteStream(), file);
            }
        } else {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new IOException("cannot open " + uri);
            }
            copy(in, file);
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}
