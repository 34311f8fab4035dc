/*
 * Lists the device's pictures grouped by folder in a grid and returns the one chosen, while a
 * subclass can swap in a multi-choice grid through setUpGrid, selectedUrls, onDone and
 * refreshGrid. onCreate clears the shared mTempList, sets up the grid, then asks for the read
 * permission and queries the media store on a pool thread. The result goes back to the main
 * thread, fills mTempList with the all-pictures folder and builds the folder popup. The grid
 * adapters and BucketAdapter all read the static mTempList, so it is the one list of pictures on
 * show.
 */
package com.valvanor.jiangsunantong.ui.image;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ImageBucket;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.adapter.BucketAdapter;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.CustomPopupWindow;
import com.valvanor.jiangsunantong.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 选择图片: one picture from the device's albums, chosen folder by folder. The result carries the
 * picture's file uri as its data.
 */
public class ImagePickActivity extends BaseActivity {
    /**
     * Request code that ties the permission result back to loadImages.
     */
    static final int RC_READ_IMAGES = 201;

    /** The pictures of the folder on show; BucketAdapter replaces them when a folder is chosen. */
    public static final List<ImageBucket.ImageItem> mTempList = new ArrayList<>();

    TitleBar mTb;
    GridView mGridView;
    public TextView folderListBtn;
    TextView previewBtn;
    RelativeLayout imagePickBottom;
    /**
     * Stays null until the pictures have loaded; showBucket checks for that.
     */
    public CustomPopupWindow bucketPopupWindow;
    /**
     * Set only by this class's setUpGrid, so a subclass that overrides it must also override the
     * methods that read it.
     */
    public SingleChoiceAdapter singleChoiceAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pick);
        mTb = (TitleBar) findViewById(R.id.titlebar);
        mGridView = (GridView) findViewById(R.id.imagepicker_select_gridview);
        folderListBtn = (TextView) findViewById(R.id.imagepicker_folder_btn);
        previewBtn = (TextView) findViewById(R.id.imagepicker_preview_btn);
        imagePickBottom = (RelativeLayout) findViewById(R.id.imagepicker_bottom);
        // Opens the folder popup from the folder button.
        folderListBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBucket(v);
            }
        });
        mTb.setTitle(R.string.select_picture);
        mTb.getRightTv().setText(R.string.finish);
        mTb.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDone();
            }
        });
        previewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview opens at the first chosen picture and does nothing when none is chosen.
                String[] urls = selectedUrls();
                if (urls.length > 0)
                    ImagesActivity.launch(ImagePickActivity.this, urls, 0);
            }
        });
        // mTempList is static and outlives this screen, so it is emptied first; otherwise the
        // previous screen's pictures would show before loading ends.
        mTempList.clear();
        // The grid must exist before loadImages, because showBuckets calls refreshGrid on its
        // adapter.
        setUpGrid();
        loadImages();
    }

    protected void setUpGrid() {
        singleChoiceAdapter = new SingleChoiceAdapter();
        mGridView.setAdapter(singleChoiceAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is an index into mTempList, and the redraw moves the check to the
                // tapped cell.
                singleChoiceAdapter.selected = position;
                singleChoiceAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns no URLs when nothing is chosen, otherwise the chosen picture's path as a file URL.
     */
    protected String[] selectedUrls() {
        if (singleChoiceAdapter.selected < 0)
            return new String[0];
        return new String[]{"file://" + mTempList.get(singleChoiceAdapter.selected).path};
    }

    protected void onDone() {
        // A selected value of -1 means nothing is chosen, so finishing only shows a toast.
        if (singleChoiceAdapter.selected < 0) {
            ToastUtil.show(R.string.select_picture);
            return;
        }
        Intent data = new Intent();
        // The result is the chosen picture's file URI, set as the intent's data rather than as an
        // extra.
        data.setData(Uri.fromFile(new File(mTempList.get(singleChoiceAdapter.selected).path)));
        setResult(RESULT_OK, data);
        finish();
    }

    /** Refreshes the grid after the pictures of mTempList changed. */
    protected void refreshGrid() {
        singleChoiceAdapter.notifyDataSetChanged();
    }

    private static String readPermission() {
        // Android 13 (API 33) and later use READ_MEDIA_IMAGES, while older versions need
        // READ_EXTERNAL_STORAGE.
        return Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                : Manifest.permission.READ_EXTERNAL_STORAGE;
    }

    /**
     * EasyPermissions calls this method again once the permission is granted, so the early return
     * below does not lose the load.
     */
    @AfterPermissionGranted(RC_READ_IMAGES)
    private void loadImages() {
        if (!EasyPermissions.hasPermissions(this, readPermission())) {
            EasyPermissions.requestPermissions(this, getString(R.string.sdcard_perm_tip), RC_READ_IMAGES, readPermission());
            return;
        }
        // The media query runs on the app's thread pool, and the result is posted back with
        // runOnUiThread because showBuckets touches views.
        CCApplicationDelegate.getInstance().mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ImageBucket> buckets = queryBuckets();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showBuckets(buckets);
                    }
                });
            }
        });
    }

    /** The device's pictures, newest first: a folder of all of them, then one per folder. */
    private ArrayList<ImageBucket> queryBuckets() {
        // The all-pictures folder shares the same ImageItem objects as the per-folder lists, in
        // the same newest-first order.
        ImageBucket all = new ImageBucket();
        all.bucketName = getString(R.string.all_pictures);
        all.imageList = new ArrayList<>();
        // LinkedHashMap keeps folders in first-seen order, so the folder with the newest picture
        // comes first. For pictures A (Camera), B (Screenshots), C (Camera) from newest to oldest,
        // the result is all [A, B, C], Camera [A, C], Screenshots [B].
        Map<String, ImageBucket> byName = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves only the empty all-pictures folder.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                ImageBucket.ImageItem item = new ImageBucket.ImageItem();
                item.path = cursor.getString(0);
                String name = cursor.getString(1);
                // The folder name is the map key, and a null name is allowed, so pictures without
                // a folder name form one folder of their own.
                ImageBucket bucket = byName.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<>();
                    byName.put(name, bucket);
                }
                bucket.imageList.add(item);
                all.imageList.add(item);
            }
            cursor.close();
        }
        ArrayList<ImageBucket> buckets = new ArrayList<>();
        buckets.add(all);
        buckets.addAll(byName.values());
        // Counts are set after all rows are read, so each one equals its folder's list size.
        for (ImageBucket bucket : buckets)
            bucket.imageCount = bucket.imageList.size();
        return buckets;
    }

    private void showBuckets(ArrayList<ImageBucket> buckets) {
        mTempList.clear();
        // buckets always starts with the all-pictures folder, so get(0) is safe even when no
        // picture was found.
        mTempList.addAll(buckets.get(0).imageList);
        folderListBtn.setText(buckets.get(0).bucketName);
        refreshGrid();

        // The popup is rebuilt on each load and replaces any earlier one.
        View content = LayoutInflater.from(this).inflate(R.layout.popup_image_bucket, null);
        ListView bucketList = (ListView) content.findViewById(R.id.imagepicker_bucket_list);
        BucketAdapter bucketAdapter = new BucketAdapter(buckets, this);
        bucketAdapter.setSelectedPosition(0);
        bucketList.setAdapter(bucketAdapter);
        bucketPopupWindow = new CustomPopupWindow(content, bucketList);
        // A tap on the popup's content view dismisses the popup.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bucketPopupWindow.dismissIt();
            }
        });
    }

    /** Shows the list of folders above the bottom bar. */
    public void showBucket(View v) {
        if (bucketPopupWindow != null)
            bucketPopupWindow.showAtLocation(imagePickBottom, Gravity.BOTTOM, 0, 0);
    }

    /** A grid cell: the picture and its check box. */
    View bindCell(int position, View convertView, ViewGroup parent, boolean checked) {
        // Recycled cells are reused, and only new ones are inflated.
        if (convertView == null)
            convertView = LayoutInflater.from(this).inflate(R.layout.item_image_pick, parent, false);
        ImageView image = (ImageView) convertView.findViewById(R.id.image_pick_iv);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.image_pick_cb);
        // centerCrop with fit fills the cell at the view's size, and the placeholder shows while
        // the file decodes.
        Picasso.with(this).load("file://" + mTempList.get(position).path).centerCrop().fit()
                .placeholder(R.drawable.default_photo).into(image);
        check.setChecked(checked);
        return convertView;
    }

    public class SingleChoiceAdapter extends BaseAdapter {
        /**
         * Index into mTempList of the chosen picture, or -1 when none is chosen.
         */
        int selected = -1;

        public void clearSelection() {
            selected = -1;
        }

        @Override
        public int getCount() {
            return mTempList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTempList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return bindCell(position, convertView, parent, position == selected);
        }
    }
}
