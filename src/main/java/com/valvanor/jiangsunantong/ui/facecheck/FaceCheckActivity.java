/*
 * Takes a face photo through the system camera into a cache file, shrinks it, turns it upright and
 * registers it in two network steps. takePhoto first asks for the camera permission and runs again
 * once it is granted. onActivityResult decodes the file, rewrites it as the JPEG that will be sent
 * and keeps the same bytes in photo. upload needs that photo: it uploads the file, then sends the
 * first returned storage path and the Base64 of photo to updateFace. Every failure after the
 * progress dialog opens ends in failed.
 */
package com.valvanor.jiangsunantong.ui.facecheck;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.ImageUpload;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.BdbiUtil;
import com.valvanor.jiangsunantong.utils.GsonUtil;
import com.valvanor.jiangsunantong.utils.PhotoBitmapUtils;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Response;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Takes the user's face photo with the camera app and registers it: the photo is uploaded, and
 * its stored path and the picture itself (Base64) go to the face service (CCPlusAPI.updateFace).
 */
public class FaceCheckActivity extends BaseActivity {
    /**
     * Request code for the camera activity; onActivityResult ignores results with any other code.
     */
    private static final int CAPTURE = 0x141;
    /**
     * Request code of the permission request, matched in onPermissionsGranted to resume the
     * capture.
     */
    private static final int CAMERA_REQUEST = 192;
    /** The longest side of the photo that is sent, in pixels. */
    private static final int MAX_SIDE = 800;

    private ImageView mPhotoIv;
    /**
     * One fixed file that every capture reuses: the camera writes to it, onActivityResult
     * overwrites it with the scaled JPEG, and uploadImage sends it.
     */
    private File photoFile;
    /** The photo as it is sent: upright, scaled down, JPEG; null before one is taken. */
    private byte[] photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_check);
        mPhotoIv = (ImageView) findViewById(R.id.face_photo_iv);
        photoFile = new File(getCacheDir(), "face.jpg");
        findViewById(R.id.face_take_btn).setOnClickListener(v -> takePhoto());
        findViewById(R.id.face_upload_btn).setOnClickListener(v -> upload());
    }

    private void takePhoto() {
        if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, getString(R.string.camera_perm_tip), CAMERA_REQUEST, Manifest.permission.CAMERA);
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes to photoFile through a content URI. The authority string must be
        // the one the FileProvider is declared under, or getUriForFile throws an
        // IllegalArgumentException. The flag lets the camera app write to that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.valvanor.jiangsunantong.fileProvider", photoFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(intent, CAPTURE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Once the user allows the camera, the capture that was held back starts again.
        if (requestCode == CAMERA_REQUEST)
            takePhoto();
    }

    @Override
    protected String getRationaleMessage(int requestCode) {
        // The same rationale text serves every request code.
        return getString(R.string.camera_rc);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves photo and the preview as they were.
        if (requestCode != CAPTURE || resultCode != RESULT_OK)
            return;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getPath(), options);
        int sampleSize = 1;
        // Doubles the sample size until the longest side divided by it is at most MAX_SIDE. A
        // 4000x3000 photo goes 1, 2, 4, 8 (4000 ≤ 6400) and decodes at about 500x375. If the file
        // could not be read, the sizes stay -1 and the loop does not run.
        while (Math.max(options.outWidth, options.outHeight) > MAX_SIDE * sampleSize)
            sampleSize *= 2;
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getPath(), options);
        // An unreadable file changes nothing.
        if (bitmap == null)
            return;
        // Rotates by the degree PhotoBitmapUtils reads for the file, so the preview and the sent
        // photo stand upright.
        bitmap = BdbiUtil.rotateBitmap(bitmap, PhotoBitmapUtils.getPhotoDegree(photoFile.getPath()));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
        // The file is rewritten with the same JPEG so uploadImage sends the bytes the Base64 copy
        // holds. If the write fails, photo is not updated.
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            out.write(jpeg.toByteArray());
        } catch (IOException e) {
            ToastUtil.show(R.string.start_request_failed);
            return;
        }
        // Set only after the file write succeeds, so a non-null photo means the file holds this
        // JPEG.
        photo = jpeg.toByteArray();
        mPhotoIv.setImageBitmap(bitmap);
    }

    private void upload() {
        // Nothing is sent before a capture.
        if (photo == null) {
            ToastUtil.show(R.string.start_face_empty);
            return;
        }
        showProgress(R.string.start_submitting);
        DataApi.uploadImage(photoFile, new Callback<ImageUpload>() {
            @Override
            public void success(ImageUpload upload, Response response) {
                // An empty data list is also a failure, since the next step needs its first
                // storage path. A null upload falls back to the generic message.
                if (upload == null || !upload.result || upload.data == null || upload.data.isEmpty()) {
                    failed(upload == null ? null : upload.message);
                    return;
                }
                // The second step runs only after the image upload: the first item's storagePath
                // plus the same JPEG as Base64 without line breaks.
                CCPlusAPI.getInstance().updateFace(upload.data.get(0).storagePath, Base64.encodeToString(photo, Base64.NO_WRAP), new Callback<String>() {
                    @Override
                    public void success(String body, Response response) {
                        // The answer arrives as a raw string and is parsed into BaseResult here; a
                        // null body or a false result counts as failure.
                        BaseResult result = body == null ? null : GsonUtil.fromJson(body, BaseResult.class);
                        if (result == null || !result.result) {
                            failed(result == null ? null : result.message);
                            return;
                        }
                        // The one path that closes the dialog outside failed; the activity
                        // finishes.
                        dismissProgress();
                        ToastUtil.show(R.string.start_face_done);
                        finish();
                    }

                    @Override
                    public void failure(HttpError error) {
                        failed(getString(R.string.net_error_tip));
                    }
                });
            }

            @Override
            public void failure(HttpError error) {
                failed(getString(R.string.net_error_tip));
            }
        });
    }

    /**
     * Closes the progress dialog and shows message, or the generic failure text when message is
     * null or empty.
     */
    private void failed(String message) {
        dismissProgress();
        ToastUtil.show(TextUtils.isEmpty(message) ? getString(R.string.start_request_failed) : message);
    }
}
