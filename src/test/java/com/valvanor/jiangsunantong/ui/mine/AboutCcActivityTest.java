/*
 * Drives the about screen through the shared test base and its local backend. The first test sees
 * an update offered, opens its release notes and points the screen's download at a file it has
 * just placed on the backend. It then checks that the app hands an APK to the installer and that
 * the saved file holds the uploaded bytes. The second test reaches the same screen from the
 * services tab, opens the app's QR code and its share dialog. The upload helper is public and
 * static, so other tests can place files on the backend too.
 */
package com.valvanor.jiangsunantong.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fenlario.common.utils.CacheUtil;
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
import java.util.Scanner;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Name order keeps the test whose name starts with "a" ahead of the other one.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AboutCcActivityTest extends AppTestBase {

    /** Puts a file on the backend's file server as an upload does; gives its address. */
    public static String upload(HttpServer server, String name, String content) throws Exception {
        // The backend listens on whatever port the test server was bound to, so the base address
        // is built from that port.
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/";
        HttpURLConnection post = (HttpURLConnection) new URL(base + "fileManager/upload").openConnection();
        post.setDoOutput(true);
        // The boundary "b" must match the "--b" part markers and the closing "--b--" written
        // below.
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=b");
        try (OutputStream out = post.getOutputStream()) {
            // A single form part named "file" carries the given name and content as the uploaded
            // file.
            out.write(("--b\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"\r\n\r\n" + content + "\r\n--b--\r\n").getBytes());
        }
        // The "\A" delimiter makes the scanner return the whole body as one token. The regex then
        // keeps only the storagePath value, so a body like {"storagePath":"files/app-2.apk"} gives
        // base + "files/app-2.apk".
        return base + new Scanner(post.getInputStream(), "UTF-8").useDelimiter("\\A").next().replaceAll(".*\"storagePath\":\"([^\"]+)\".*", "$1");
    }

    /** First in the class: the app fixes its download folder in the JVM's first test. */
    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        ToActivity.openAboutCc(logIn());
        AboutCcActivity about = waitForScreen(AboutCcActivity.class);
        waitForText("发现新版本");
        assertTrue(screen().contains("App v1.0"));
        tap("@id/smarti_update_wrapper");
        assertTrue(host.dialog().contains("修复已知问题"));
        // This is set after the update dialog is open but before "更新" is tapped, so the download
        // fetches the uploaded file.
        about.filePath = upload(server, "app-2.apk", "APK-BYTES");
        tap("更新");

        // The installer counts as reached once an intent with the APK MIME type shows up among the
        // host's events.
        waitUntil("the installer", () -> host.events().toString().contains("typ=application/vnd.android.package-archive"));
        assertEquals("新版本下载完成", AppHost.toast());
        // The saved file takes the last path segment of the address, for example "app-2.apk".
        String name = about.filePath.substring(about.filePath.lastIndexOf('/') + 1);
        assertEquals("APK-BYTES", new String(Files.readAllBytes(new File(CacheUtil.DOWNLOAD_PATH, name).toPath())));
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
        // Gives the QR code time to load before its progress bar is checked.
        host.waitFor(300);
        assertEquals(View.GONE, qr.findViewById(R.id.cc_my_qr_pb).getVisibility());
        tap("@id/share_cc_btn");
        assertTrue(host.dialog().contains("园区"));
        assertTrue(host.dialog().contains("微信朋友圈"));
    }
}
