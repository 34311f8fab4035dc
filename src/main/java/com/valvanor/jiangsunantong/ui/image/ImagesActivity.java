/*
 * Shows a swipeable full-screen preview of an array of image URLs, one ImageFragment per page, and
 * can copy an image file into the public Pictures directory. launch puts the URL array and the
 * starting index into the Intent. onCreate reads them back, or reads them from the saved state
 * after recreation, then wires the adapter and sets an "n/total" toolbar title. onPageSelected
 * keeps index in step with the pager, so onSaveInstanceState restores the page the user was on.
 * Saving goes through saveImage, which stores the file and name in fields before save checks the
 * storage permission, so the retry after the permission is granted reuses them.
 */
package com.valvanor.jiangsunantong.ui.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlario.common.ui.widget.HackyViewPager;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.BaseActivity;
import com.valvanor.jiangsunantong.ui.fragment.ImageFragment;
import com.valvanor.jiangsunantong.utils.CommonUtils;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.utils.UIUtil;

import java.io.File;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Des: 图片预览
 */
public class ImagesActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.cc_images_vp)
    HackyViewPager viewPager;
    /**
     * URLs shown by the pager. If the Intent or the saved state lacks the extra, this is null and
     * size() reports 0 pages.
     */
    String[] imageUrls;
    /**
     * Zero-based page currently shown. It is updated on every page selection and written to the
     * saved state.
     */
    private int index;
    MyViewPagerAdapter pagerAdapter;
    @BindView(R.id.toolbar_wrapper)
    LinearLayout mToolbarWrapper;
    private Toolbar mToolbar;

    /**
     * The cast requires context to be an Activity. Any other Context throws ClassCastException
     * after startActivity has already run.
     */
    public static void launch(Context context, String[] urls, int selectedIndex) {
        Intent intent = new Intent(context, ImagesActivity.class);
        // Both keys must match the ones read in onCreate and written in onSaveInstanceState.
        intent.putExtra("serializable_data", urls);
        intent.putExtra("index", selectedIndex);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_vp);
        ButterKnife.bind(this);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (null != mToolbar) {
            setSupportActionBar(mToolbar);
        }
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_transparent));
        // 创建状态栏的管理实例
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintColor(getResources().getColor(R.color.toolbar_transparent));
        // After recreation the saved bundle takes precedence over the Intent, so the restored page
        // is the last one selected rather than the launch index.
        imageUrls = savedInstanceState == null ? (String[]) getIntent().getSerializableExtra("serializable_data") :
                (String[]) savedInstanceState.getSerializable("serializable_data");
        index = savedInstanceState == null ? getIntent().getIntExtra("index", 0) : savedInstanceState.getInt("index", 0);
        pagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(index);
        // The title is "n/total" with a one-based page number. For example, index 2 of 5 URLs
        // shows "3/5", while a single image gets an empty title.
        if (size() > 1 && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(String.format("%d/%d", index + 1, size()));
        } else if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        /**
         * 4.4以上的修改
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // From KITKAT on, the wrapper's top padding grows by the status bar height, which
            // shifts the toolbar down so it clears the tinted status bar area.
            int statusBarHeight = UIUtil.getStatusBarHeight(this);
            mToolbarWrapper.setPadding(mToolbarWrapper.getPaddingLeft(),
                    mToolbarWrapper.getPaddingTop() + statusBarHeight,
                    mToolbarWrapper.getPaddingRight(),
                    mToolbarWrapper.getPaddingBottom());
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so that closing uses the same fade animations as launch.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", index);
        outState.putSerializable("serializable_data", imageUrls);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Storing the position here lets a later recreation reopen this page.
        this.index = position;
        getSupportActionBar().setTitle(String.format("%d/%d", index + 1, size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private int size() {
        return imageUrls == null ? 0 : imageUrls.length;
    }

    /**
     * Removes only the first occurrence of "scale" anywhere in the URL, so "a/scale/b.jpg" becomes
     * "a//b.jpg". Null or empty entries pass through unchanged, and position must lie within the
     * array.
     */
    private String getImageUrl(int position) {
        if (imageUrls == null) return null;
        String imageUrl = imageUrls[position];
        if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("scale")) {
            imageUrl = imageUrl.replaceFirst("scale", "");
        }
        return imageUrl;
    }

    /**
     * Set by saveImage and read by save. They outlive the permission request, so the annotated
     * retry can still find them.
     */
    File imageFile;
    String imageName;

    /**
     * 保存图片至本地相册应用目录
     *
     * @param file
     * @param name
     */
    public void saveImage(File file, String name) {
        this.imageFile = file;
        this.imageName = name;
        save();
    }

    /**
     * EasyPermissions calls this method again once request code 191 is granted. The request below
     * uses the same code.
     */
    @AfterPermissionGranted(191)
    public void save() {
        if (EasyPermissions.hasPermissions(ImagesActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Copied into finals for the worker thread, so a later saveImage call changes the
            // fields but not this job.
            final File srcFile = imageFile;
            final String srcName = imageName;
            CCApplicationDelegate.getInstance().mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    String storageUrl = Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES).getPath();
                    // The target is Pictures/ccplus/IMG_<name>, and mkdirs creates the ccplus
                    // folder if it is missing.
                    final File destination = new File(storageUrl + File.separator + "ccplus" + File.separator + "IMG_" + srcName);
                    destination.getParentFile().mkdirs();

                    // A non-empty existing file counts as already saved and stops the copy with a
                    // notice. A zero-length leftover is deleted and written again.
                    if (destination.exists()) {
                        if (destination.length() > 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("图片已存在\n 路径: 手机相册 > ccplus", Toast.LENGTH_LONG);
                                }
                            });
                            return;
                        }
                        destination.delete();
                    }
                    CommonUtils.copyFile(srcFile, destination);
                    // The scan registers the copied file with the media store so the gallery can
                    // list it. The success toast is posted from the scan callback and routed to
                    // the UI thread.
                    MediaScannerConnection.scanFile(ImagesActivity.this, new String[]{destination.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showToast("图片保存成功\n 路径:手机相册 > ccplus", Toast.LENGTH_LONG);
                                }
                            });
                        }
                    });
                }
            });
        } else {
            // Without the permission, asks for it under code 191. The file and name stay in the
            // fields for the retry.
            EasyPermissions.requestPermissions(this, getString(R.string.sdcard_perm_tip),
                    191, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    @Override
    protected String getRationaleMessage(int requestCode) {
        return getString(R.string.sdcard_rc);
    }

    /**
     * Builds ImageFragments lazily per position and keeps them in fragmentCache, so repeated
     * getItem calls for the same position return the same instance from this adapter.
     */
    class MyViewPagerAdapter extends FragmentPagerAdapter {

        SparseArray<ImageFragment> fragmentCache = new SparseArray<>();

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            ImageFragment imageFragment = fragmentCache.get(pos);
            if (null == imageFragment) {
                imageFragment = ImageFragment.newInstance(getImageUrl(pos));
                fragmentCache.put(pos, imageFragment);
            }
            return imageFragment;
        }

        @Override
        public int getCount() {
            // The page count follows size(), so a null URL array yields an empty pager.
            return size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
