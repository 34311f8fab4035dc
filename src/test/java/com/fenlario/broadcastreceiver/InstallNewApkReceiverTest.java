/*
 * Calls the receiver's onReceive directly under Robolectric, without the app host. One intent
 * carries a "file" extra and one carries no extra. The tests check which activity is started and
 * the text of the latest toast.
 */
package com.fenlario.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InstallNewApkReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aDownloadedUpdateGoesToTheInstaller() throws Exception {
        // Creates an empty file in the external cache directory and passes it in the intent's
        // "file" extra.
        File apk = new File(app.getExternalCacheDir(), "update.apk");
        apk.createNewFile();

        new InstallNewApkReceiver().onReceive(app, new Intent().putExtra("file", apk));

        // Takes the next started activity: it should be a view intent with the apk MIME type,
        // which sends the file to the installer.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("新版本下载完成", toastText());
    }

    @Test
    public void aFailedDownloadIsReported() {
        new InstallNewApkReceiver().onReceive(app, new Intent());

        // Without the extra, no activity is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("新版本下载失败", toastText());
    }

    private static String toastText() {
        // Reads the first child of the toast's custom view as a TextView, matching the layout of
        // BaseToast, where the message comes first.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }
}
