/*
 * Covers picking images from the device's MediaStore. ImagePickActivity picks a single image from
 * a chosen folder, ImageMutiPickActivity picks several with a preview and keeps their order, and
 * BigImageActivity saves an image after a long press. Pictures are inserted through the
 * ContentResolver before the screens start, and cells are tapped through the grid's item click.
 * Results are read from Robolectric's shadow of the finishing activity, and the host's recorded
 * events show which permissions were requested.
 */
package com.valvanor.jiangsunantong.ui.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.model.ImageBucket;
import com.valvanor.jiangsunantong.utils.ToActivity;

import host.AppHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ImagePickActivityTest extends AppTestBase {

    /** Puts a picture into the device's MediaStore under the folder, as a camera or gallery would; answers its path. */
    private String addPicture(String folder) {
        // Only the name, MIME type and relative folder are given; the returned path is the DATA
        // column that the resolver assigns to the inserted row.
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "p.jpg");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        v.put(MediaStore.Images.Media.RELATIVE_PATH, folder + "/");
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            return c.getString(0);
        }
    }

    /**
     * Clicks the grid cell at this position as a tap would, passing the position as the id too,
     * then lets the UI settle.
     */
    private void tapCell(int position) {
        GridView grid = (GridView) host.find("@id/imagepicker_select_gridview");
        grid.performItemClick(grid.getChildAt(position), position, position);
        host.settle();
    }

    @Test
    public void onePictureIsPickedFromAFolderAfterTheReadPermission() {
        // One picture goes into DCIM and one into Pictures, so 所有图片 shows 2 cells and the Pictures
        // folder shows 1.
        addPicture("DCIM");
        String shot = addPicture("Pictures");
        logIn();
        ImagePickActivity pick = (ImagePickActivity) start(ImagePickActivity.class);
        waitUntil("the pictures", () -> ((GridView) host.find("@id/imagepicker_select_gridview")).getChildCount() == 2);
        assertTrue(host.events().toString().contains("READ_MEDIA_IMAGES"));
        // 完成 with nothing selected is refused with a toast.
        tap("完成");
        assertEquals("请选择图片", AppHost.toast());

        tap("所有图片");
        assertTrue(host.dialog().contains("Pictures"));
        tap("Pictures");
        waitUntil("the folder", () -> ((GridView) host.find("@id/imagepicker_select_gridview")).getChildCount() == 1);
        tapCell(0);
        tap("完成");

        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // A single pick comes back as the result intent's data, whose path equals the inserted
        // picture's path.
        assertEquals(shot, shadowOf(pick).getResultIntent().getData().getPath());
    }

    @Test
    public void severalPicturesAreReturnedInTheirOrderAndPreviewedBySwiping() {
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            paths.add(addPicture("DCIM"));
        }
        ToActivity.openImagePicker(logIn());
        host.settle();
        ImageMutiPickActivity pick = waitForScreen(ImageMutiPickActivity.class);
        waitUntil("the pictures", () -> ((GridView) host.find("@id/imagepicker_select_gridview")).getChildCount() == 3);
        GridView grid = (GridView) host.find("@id/imagepicker_select_gridview");
        // The paths are read from the grid's items, so the expected order matches the cells
        // tapped, whatever order the grid lists them in.
        String third = ((ImageBucket.ImageItem) grid.getItemAtPosition(2)).path;
        String first = ((ImageBucket.ImageItem) grid.getItemAtPosition(0)).path;
        // Cell 2 is tapped before cell 0; the button then reads 完成(2), and the result keeps the
        // tap order, with the third cell first.
        tapCell(2);
        tapCell(0);
        assertTrue(screen().contains("完成(2)"));

        tap("@id/imagepicker_preview_btn");
        waitForScreen(ImagesActivity.class);
        assertTrue(screen().contains("1/2"));
        ((ViewPager) host.find("@id/cc_images_vp")).setCurrentItem(1);
        host.settle();
        assertTrue(screen().contains("2/2"));
        host.back();

        tap("完成(2)");
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // Several picks come back as a string list under serializable_data, not as intent data.
        ArrayList<String> picked = shadowOf(pick).getResultIntent().getStringArrayListExtra("serializable_data");
        assertEquals(2, picked.size());
        assertEquals(third, picked.get(0));
        assertEquals(first, picked.get(1));
        assertTrue(paths.containsAll(picked));
    }

    @Test
    public void aBigImageIsSavedAfterTheStoragePermission() throws Exception {
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40x30 PNG in the cache dir, so the saved copy can be compared with it by byte
            // length.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ToActivity.openBigImage(logIn(), Uri.fromFile(png));
        host.settle();
        BigImageActivity big = waitForScreen(BigImageActivity.class);
        ImageView photo = (ImageView) host.find("@id/iv_detail_photo");
        waitUntil("the picture", () -> photo.getDrawable() != null);
        // Simulates a long press: DOWN, a host wait of 800 ms (above Android's default long-press
        // timeout), then UP at the same point with the same down time, which brings up 保存图片.
        long at = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, 100, 100, 0));
        host.waitFor(800);
        photo.dispatchTouchEvent(MotionEvent.obtain(at, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 100, 100, 0));
        host.settle();
        tap("保存图片");
        assertTrue(host.events().toString().contains("WRITE_EXTERNAL_STORAGE"));
        waitUntil("the saved toast", () -> AppHost.toast() != null && AppHost.toast().contains("图片保存成功"));
        // The toast ends with the saved path after 路径：; the (?s) flag lets .* cross line breaks,
        // so everything up to and including the label is stripped and the rest is trimmed into a
        // File.
        File saved = new File(AppHost.toast().replaceAll("(?s).*路径：", "").trim());
        assertEquals(png.length(), saved.length());
        // Saving leaves BigImageActivity on top.
        assertTrue(big == host.top());
    }
}
