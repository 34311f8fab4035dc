/*
 * Opens the back camera while the screen is in front and the camera permission is granted, shows
 * its preview on a SurfaceView, and tries to read a QR code from each preview frame. Camera and
 * surface can come up in either order. openCamera starts the preview if the surface holder is
 * already there, and surfaceCreated starts it if the camera is already open. The first frame that
 * decodes releases the camera and finishes with the text. onPause releases the camera, and the
 * next onResume opens it again.
 */
package com.valvanor.jiangsunantong.ui.qrcode;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.EnumSet;

import pub.devrel.easypermissions.EasyPermissions;
import timber.log.Timber;

/**
 * Scans a QR code from the camera's preview frames. The text read comes back as the result's
 * extra "result".
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final int CAMERA_REQUEST = 192;

    /**
     * One reader serves every frame. onCreate limits it to QR codes, and it is reset after each
     * attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    private SurfaceHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Limiting the formats to QR_CODE keeps each frame's decode from trying other barcode
        // kinds.
        reader.setHints(Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE)));
        ((SurfaceView) findViewById(R.id.capture_preview)).getHolder().addCallback(this);
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA))
            EasyPermissions.requestPermissions(this, getString(R.string.camera_perm_tip), CAMERA_REQUEST, Manifest.permission.CAMERA);
    }

    @Override
    protected String getRationaleMessage(int requestCode) {
        return getString(R.string.camera_rc);
    }

    /** The camera is used while the screen is in front, once the permission is there. */
    @Override
    protected void onResume() {
        super.onResume();
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA))
            openCamera();
    }

    @Override
    protected void onPause() {
        // Releasing before super.onPause frees the camera and stops frames from arriving while the
        // screen is away.
        releaseCamera();
        super.onPause();
    }

    private void openCamera() {
        // An already open camera is kept, so a repeated resume doesn't open it twice.
        if (camera != null)
            return;
        camera = Camera.open();
        // Camera.open() returns null when the device has no back-facing camera, and the screen
        // then closes.
        if (camera == null) {
            ToastUtil.show(R.string.start_no_camera);
            finish();
            return;
        }
        // Only the shown preview turns by 90 degrees. The frame bytes given to onPreviewFrame keep
        // the sensor's orientation.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        if (holder != null)
            startPreview();
    }

    private void startPreview() {
        try {
            // setPreviewDisplay must come before startPreview. If it fails, the error is only
            // logged and the preview never starts, so no frames arrive.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            Timber.w(e, "camera preview");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame arrives for a camera being
            // released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /** Reads a QR code from the frame (NV21: its first width x height bytes are the brightness). */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop is the whole frame: left 0, top 0, full width and height, not mirrored (false).
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        try {
            String text = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // The camera is released before finishing, so no further frame is decoded.
            releaseCamera();
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } catch (NotFoundException e) {
            // no code in this frame: the next one is read
        } finally {
            // reset clears the reader's state after every frame, whether a code was found or not.
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The holder is kept so openCamera can start the preview when the camera opens after the
        // surface.
        holder = surfaceHolder;
        if (camera != null)
            startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // With the holder cleared, a camera opened later waits for the next surfaceCreated to
        // start its preview.
        holder = null;
    }
}
