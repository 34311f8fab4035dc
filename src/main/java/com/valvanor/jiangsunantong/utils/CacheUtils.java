/*
 * Measures and clears the app's cache-like storage: the internal files and cache directories, the
 * external cache directory and a fixed temp directory. getTotalCacheSize sums the recursive sizes
 * of these into a readable string. clearAppCache clears the WebView cache, then deletes everything
 * in those directories older than the moment of the call.
 */
package com.valvanor.jiangsunantong.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.Constants;

import java.io.File;
import java.text.DecimalFormat;

public class CacheUtils {

    /**
     * 清除APP缓存
     *
     */
    public static void clearAppCache(Context context) {

        // One try block covers every step, so an exception in any step skips the rest and is only
        // printed.
        try {
            WebViewUtil.clearCache();
            deleteFilesModifiedBefore(context.getFilesDir(), System.currentTimeMillis());
            deleteFilesModifiedBefore(context.getCacheDir(), System.currentTimeMillis());
            // getExternalCacheDir exists only from API level 8; a null result is handled by
            // deleteFilesModifiedBefore.
            if (isSdkAtLeast(8)) {
                deleteFilesModifiedBefore(context.getExternalCacheDir(), System.currentTimeMillis());
            }
            deleteFilesModifiedBefore(new File(Constants.TEMP_DIR_PATH), System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getTotalCacheSize() {
        long clt = 0;
        long cacheSize = getDirSize(CCApplicationDelegate.getAppContext().getCacheDir());
        clt += cacheSize;
        if (isSdkAtLeast(8) && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            long externalCache = getDirSize(CCApplicationDelegate.getAppContext().getExternalCacheDir());
            clt += externalCache;
        }
        long fileSize = getDirSize(CCApplicationDelegate.getAppContext().getFilesDir());
        clt += fileSize;

        File tempdir = new File(Constants.TEMP_DIR_PATH);
        long tempDir = getDirSize(tempdir);
        clt += tempDir;

        // A zero total, including when every directory is missing, returns "0KB" instead of a
        // formatted value.
        if (clt > 0) {
            return formatSize(clt);
        } else {
            return "0KB";
        }
    }

    private static String formatSize(long size) {
        // Two fixed decimals: 512 bytes give "512.00B" and 1536 bytes give "1.50KB".
        DecimalFormat dfS = new DecimalFormat("#.00");
        if (size < 1024) {
            return dfS.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            return dfS.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return dfS.format((size / (1024.0 * 1024))) + "MB";
        } else {
            return dfS.format((size / (1024.0 * 1024 * 1024))) + "G";
        }
    }

    private static String formatSizeShort(long sizeByte) {
        if (sizeByte <= 0) {
            return "0";
        }
        // Up to two decimals with trailing zeros dropped: 1536 bytes give "1.5K" and 2097152 bytes
        // give "2M".
        DecimalFormat format = new DecimalFormat("##.##");
        float sizeKb = sizeByte / 1024.0f;
        if (sizeKb >= 1024) {
            float sizeM = sizeKb / 1024.0f;
            return format.format(sizeM) + "M";
        } else {
            return format.format(sizeKb) + "K";
        }
    }

    /**
     * Returns 0 for null, missing or non-directory input. For each subdirectory it adds the
     * entry's own length and then the size of its contents.
     */
    private static long getDirSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (!file.isDirectory()) return 0;
        long dirSize = 0;
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            int count = files.length;
            for (int i = 0; i < count; i++) {
                if (files[i].isFile()) {
                    dirSize += files[i].length();
                } else if (files[i].isDirectory()) {
                    dirSize += files[i].length();
                    dirSize += getDirSize(files[i]);
                }
            }
        }
        return dirSize;
    }

    private static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }
    /*
     * @Title: deleteFilesModifiedBefore
     * @Description: 清除给定时间之前的文件（包括子文件夹）
     * @param @param dir  要删除文件的文件夹
     * @param @param time 修改的给定时间点（删除小于该时间的文件）
     * @return int    删除的文件数
     */

    public static int deleteFilesModifiedBefore(File dir, long time) {
        int delcount = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                // Subdirectories are emptied before the delete below is tried on them, since
                // File.delete fails on a non-empty directory. The count includes deleted
                // directories, and dir itself is never removed. A null listing throws into the
                // catch, which ends this directory's pass.
                for (File child : dir.listFiles()) {
                    if (child.isDirectory()) {
                        delcount += deleteFilesModifiedBefore(child, time);
                    }
                    if (child.lastModified() < time) {
                        if (child.delete()) { // 删除文件
                            delcount++;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return delcount;
    }
}
