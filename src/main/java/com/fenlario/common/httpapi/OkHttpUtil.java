/*
 * Lazily builds one shared OkHttpClient with a 15 s connect timeout, 20 s read and write timeouts,
 * a disk cache under the app cache directory, and certificates set by HTTPSCerUtils. Later calls
 * return that same client and ignore their context.
 */
package com.fenlario.common.httpapi;

import android.content.Context;
import android.os.StatFs;

import com.valvanor.jiangsunantong.utils.HTTPSCerUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class OkHttpUtil {
    static final int DEFAULT_CONNECT_TIMEOUT_MILLIS = 15 * 1000;
    static final int DEFAULT_READ_TIMEOUT_MILLIS = 20 * 1000;
    static final int DEFAULT_WRITE_TIMEOUT_MILLIS = 20 * 1000;
    private static OkHttpClient mHttpClient;
    static File cacheDir;
    private static final String PICASSO_CACHE = "picasso-cache";
    /*
     * In byte for minimum and maximum respectively.
     */
    private static final int MIN_DISK_CACHE_SIZE = 5 * 1024 * 1024; // 5MB
    private static final int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024; // 50MB

    public static OkHttpClient getHttpClient(Context context) {
        if (mHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            builder.readTimeout(DEFAULT_READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            builder.writeTimeout(DEFAULT_WRITE_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS);
            cacheDir = createDefaultCacheDir(context);
            builder.cache(new Cache(cacheDir, calculateDiskCacheSize(cacheDir)));
            HTTPSCerUtils.setCertificates(builder);
            mHttpClient = builder.build();
            configureClient(mHttpClient);
        }
        return mHttpClient;
    }

    // 创建客户端后的额外配置入口，目前为空
    private static void configureClient(OkHttpClient client) {
    	
    }

    private static File createDefaultCacheDir(Context context) {
        File cache = new File(context.getApplicationContext().getCacheDir(), PICASSO_CACHE);
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache;
    }

    /**
     * Size is one fiftieth of the volume's total bytes, clamped to 5–50 MB. For example,
     * 1,000,000,000 bytes gives 20,000,000 and is kept; 100 MB gives 2 MB, raised to 5 MB; 10 GB
     * gives 200 MB, cut to 50 MB. If StatFs throws IllegalArgumentException, 5 MB is used.
     */
    private static long calculateDiskCacheSize(File dir) {
        long size = MIN_DISK_CACHE_SIZE;

        try {
            StatFs statFs = new StatFs(dir.getAbsolutePath());
            // Widening the block count to long before multiplying keeps the product from
            // overflowing int on large volumes.
            long available = ((long) statFs.getBlockCount()) * statFs.getBlockSize();

            size = available / 50;
        } catch (IllegalArgumentException ignored) {
        }

        return Math.max(Math.min(size, MAX_DISK_CACHE_SIZE), MIN_DISK_CACHE_SIZE);
    }
}
