/*
 * Shows one image from the launching intent's data URI full screen. An animated GIF is loaded with
 * Glide when the "ifshowGif" extra is true; otherwise Picasso fits the image centred and hides the
 * progress bar once it loads. A tap on the photo or its surrounding frame closes the screen with a
 * fade. A long press offers saving: saveImage checks storage write permission, requests it under
 * code 191 if missing, and after it is granted is called again to download the image into a
 * timestamped JPEG under the public Pictures folder.
 */
package com.valvanor.jiangsunantong.ui.image;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.imageloader.ImageDownloader;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class BigImageActivity extends BaseActivity {

    private Uri uri;
    private PhotoView photoView;
    FrameLayout frameLayout;
    ProgressBar mPb;
    /**
     * Set only as a side effect of getImageData, so it must be read after that call in onCreate.
     */
    private boolean showGif = false;

    public Uri getImageData() {
        // Without intent data the result is null and showGif stays false, so the Picasso branch is
        // taken.
        if (getIntent() != null && getIntent().getData() != null) {
            showGif = getIntent().getBooleanExtra("ifshowGif",false);
            return getIntent().getData();
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content view is set, so this comes first in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_big_image);
        uri = this.getImageData();
        frameLayout = (FrameLayout) this.findViewById(R.id.iv_detail_photo_parent);
        mPb = (ProgressBar) this.findViewById(R.id.pb_detail_photo);
        photoView = (PhotoView) findViewById(R.id.iv_detail_photo);
        photoView.setOnPhotoTapListener(new PhotoTapListener());
        photoView.setOnViewTapListener(new ImageViewTapListener());
        // The GIF path hides the progress bar at once without waiting for the load, and a failed
        // GIF load does not close the screen.
        if (showGif){
            Glide.with(this).asGif().load(uri).into(photoView);
            mPb.setVisibility(View.GONE);
        }else{
            Picasso.with(this).load(uri).centerInside().fit().into(photoView, new Callback() {

                @Override
                public void onSuccess() {
                    BigImageActivity.this.mPb.setVisibility(View.GONE);
                }

                @Override
                public void onError() {
                    // A failed load shows a toast and closes, so no empty viewer stays on screen.
                    BigImageActivity.this.mPb.setVisibility(View.GONE);
                    ToastUtil.showToast("图片加载失败");
                    BigImageActivity.this.finish();
                }
            });
        }

        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog();
                // Returning true consumes the long press.
                return true;
            }
        });
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BigImageActivity.this.finish();
            }
        });
    }

    void showSaveDialog() {

        new AlertDialog.Builder(this)
                .setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1
                        , new String[]{"保存图片", "取消"}), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is "保存图片"; index 1, the cancel entry, only dismisses the dialog.
                        if (which == 0) {
                            saveImage();
                        }
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * 191 matches the request code below, so after the user grants access EasyPermissions calls
     * this method again.
     */
    @AfterPermissionGranted(191)
    public void saveImage() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            // The target becomes Pictures/ccplus/<current millis>.jpg; the name always ends in
            // .jpg, even for a GIF.
            String savePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator;

            // The download runs on the application's shared thread pool, and the listener reports
            // success only.
            CCApplicationDelegate.getInstance().mOkHttpDownloader.saveToPictures(CCApplicationDelegate.getInstance().mThreadPool, uri, savePath + "ccplus" + File.separator + System.currentTimeMillis() + ".jpg", new ImageDownloader.OnPictureSavedListener() {

                @Override
                public void onPictureSaved(String path, Uri localUri) {
                    ToastUtil.showToast("图片保存成功\n 路径：" + path, Toast.LENGTH_LONG);
                }

            });

        } else {
            EasyPermissions.requestPermissions(this, this.getString(R.string.sdcard_perm_tip), 191,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected String getRationaleMessage(int reqCode) {
        return this.getString(R.string.sdcard_rc);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path, whether a tap, the frame click or a load error, goes through here and
        // gets the fade transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Photo taps and view taps both close the screen, so any tap on the PhotoView dismisses it.
     */
    private class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

        @Override
        public void onPhotoTap(View view, float x, float y) {
            finish();
        }
    }

    private class ImageViewTapListener implements PhotoViewAttacher.OnViewTapListener {

        @Override
        public void onViewTap(View view, float x, float y) {
            finish();
        }
    }

}
