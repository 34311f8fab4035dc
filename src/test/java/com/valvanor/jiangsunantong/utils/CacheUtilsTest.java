/*
 * Checks that CacheUtils counts both the cache folder and the files folder, and that clearAppCache
 * empties both. It clears first so that leftovers from other tests do not skew the total. 2048
 * bytes in the cache plus 1024 in the files folder make 3072 bytes, shown as 3.00KB, and after
 * clearing the total reads 0KB.
 */
package com.valvanor.jiangsunantong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.valvanor.jiangsunantong.CCApplicationDelegate;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CacheUtilsTest {

    @Test
    public void countsTheCachesAndClearsThem() throws Exception {
        Context context = CCApplicationDelegate.getAppContext();
        CacheUtils.clearAppCache(context);
        File cached = new File(context.getCacheDir(), "page.html");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        File stored = new File(context.getFilesDir(), "draft.txt");
        try (FileOutputStream out = new FileOutputStream(stored)) {
            out.write(new byte[1024]);
        }
        assertEquals("3.00KB", CacheUtils.getTotalCacheSize());

        CacheUtils.clearAppCache(context);

        assertFalse(cached.exists());
        assertFalse(stored.exists());
        assertEquals("0KB", CacheUtils.getTotalCacheSize());
    }
}
