package com.valvanor.jiangsunantong.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.fenlario.broadcastreceiver.InstallNewApkReceiver;
import com.fenlario.service.DownLoadUpdateService;
import com.sun.net.httpserver.HttpServer;
import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.utils.ToActivity;

import host.AppHost;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The download test first: the app fixes its download folder in the JVM's first test. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AboutCcActivityTest extends AppTestBase {

    private Intent startedDownload() {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(DownLoadUpdateService.class.getName())) {
                return i;
            }
        }
        return null;
    }

    /** Puts a file on the backend's file server as an upload does; gives its address. */
    public static String upload(HttpServer server, String name, String content) throws Exception {
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/";
        HttpURLConnection post = (HttpURLConnection) new URL(base + "fileManager/upload").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = post.getOutputStream()) {
            out.write(("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n" + content + "\r\n--b--\r\n").getBytes());
        }
        return base + new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next().replaceAll(".*\"storagePath\":\"([^\"]+)\".*", "$1");
    }

    @Test
    public void theVersionShowsAndTheNewerOneIsOfferedAndDownloaded() {
        ToActivity.openAboutCc(logIn());
        waitForScreen(AboutCcActivity.class);
        waitForText("发现新版本");
        assertTrue(screen().contains("App v1.0"));
        tap("@id/smarti_update_wrapper");
        assertTrue(host.dialog().contains("修复已知问题"));
        tap("更新");
        assertEquals("开始下载新版本", AppHost.toast());
        Intent download = startedDownload();
        assertEquals("files/app-2.apk", download.getStringExtra("filepath"));

        Robolectric.buildService(DownLoadUpdateService.class, download).create().startCommand(0, 1);
        waitUntil("the download's end", () -> "新版本下载完成".equals(AppHost.toast()));
    }

    @Test
    public void aDownloadedVersionIsOfferedForInstall() throws Exception {
        String stored = upload(server, "app-2.apk", "APK-BYTES");
        Robolectric.buildService(DownLoadUpdateService.class, new Intent().putExtra("filepath", stored)
                .putExtra("filename", "app-2.apk").putExtra("version", "2")).create().startCommand(0, 1);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = 0; i < 250 && sent.isEmpty(); i++) {
            Thread.sleep(20);
        }
        File apk = (File) sent.get(0).getSerializableExtra("file");
        assertEquals(InstallNewApkReceiver.class.getName(), sent.get(0).getComponent().getClassName());
        assertEquals("APK-BYTES", new String(Files.readAllBytes(apk.toPath())));

        File here = new File(Environment.getExternalStorageDirectory(), "app-2.apk");
        Files.copy(apk.toPath(), here.toPath());
        new InstallNewApkReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent().putExtra("file", here));
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("新版本下载完成", AppHost.toast());
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theAppsQrCodeOfTheServicesPageIsShared() {
        MainActivity main = logIn();
        tap("服务");
        waitForText("班车查询");
        ToActivity.openAboutCc(main);
        waitForScreen(AboutCcActivity.class);
        tap("@id/smarti_qrcode_wrapper");
        CcpQrActivity qr = waitForScreen(CcpQrActivity.class);
        host.waitFor(300);
        assertEquals(View.GONE, qr.findViewById(R.id.cc_my_qr_pb).getVisibility());
        tap("@id/share_cc_btn");
        assertTrue(host.dialog().contains("园区"));
        assertTrue(host.dialog().contains("微信朋友圈"));
    }
}
