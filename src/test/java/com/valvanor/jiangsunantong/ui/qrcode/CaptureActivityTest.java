/*
 * Covers the QR scanner. The first test feeds the camera preview with synthetic frames: a blank
 * one keeps the scanner open and one holding a code opens the result screen with the code's text.
 * The second test hands the scanner a friend code directly and expects that friend's card. frame
 * builds the preview bytes.
 */
package com.valvanor.jiangsunantong.ui.qrcode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.hardware.Camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.friends.FriendInfoActivity;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CaptureActivityTest extends AppTestBase {
    /**
     * The preview size set on the camera, which every frame built below must match.
     */
    private static final int WIDTH = 640, HEIGHT = 480;

    @Test
    public void aScannedCodeFromTheMainScreenShowsItsText() throws Exception {
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap("@id/toolbar_scan");
        CaptureActivity capture = waitForScreen(CaptureActivity.class);
        // The camera is held in a private field, read by reflection so the test can set its
        // preview size and feed it frames.
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(WIDTH, HEIGHT);
        camera.setParameters(parameters);

        // A blank frame holds no code, so the scanner stays on top.
        shadowOf(camera).invokePreviewCallback(frame(null));
        host.settle();
        assertTrue(host.top() == capture);

        shadowOf(camera).invokePreviewCallback(frame("visitor:V-1024"));
        host.settle();
        waitForScreen(ScanResultActivity.class);
        assertTrue(screen().contains("visitor:V-1024"));
    }

    @Test
    public void aFriendsCodeOpensTheirCard() {
        logIn();
        tap("扫一扫");
        waitForScreen(CaptureActivity.class);
        // The host delivers this text as a scan result without going through the camera.
        host.qr("addfriends_u2");
        waitForScreen(FriendInfoActivity.class);
        waitForText("李娜");
    }

    /** An NV21 preview frame showing the QR code of the text in its middle, or nothing. */
    private static byte[] frame(String text) throws Exception {
        // NV21 holds a full luma plane plus a half-size chroma plane: 640 × 480 = 307200 luma
        // bytes and 153600 chroma bytes, 460800 in all.
        byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
        // Luma 0xFF makes the whole picture white.
        Arrays.fill(frame, (byte) 0xFF);
        // Chroma 0x80 is neutral, so the frame has no colour.
        Arrays.fill(frame, WIDTH * HEIGHT, frame.length, (byte) 0x80);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
            for (int y = 0; y < 300; y++) {
                for (int x = 0; x < 300; x++) {
                    if (code.get(x, y)) {
                        // Dark modules get luma 0. The offsets centre the 300 × 300 code: (480 −
                        // 300) / 2 = 90 rows down and (640 − 300) / 2 = 170 columns across.
                        frame[(y + 90) * WIDTH + x + 170] = 0;
                    }
                }
            }
        }
        return frame;
    }
}
