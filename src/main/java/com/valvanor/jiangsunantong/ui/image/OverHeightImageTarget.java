/*
 * Custom RelativeLayout that shows only a top square slice of a possibly very tall image, plus a
 * link that opens the full image in ImagesActivity. Callers set the URL and then call load. load
 * uses the cached original file if it exists; otherwise it downloads the file to that path first.
 * Either way, showScaledImage decodes a region on the shared thread pool. The region is as wide as
 * the image, capped at screen width, and no taller than that width. The bitmap then goes to
 * mHandler on the main looper, which sizes the ImageView to a screen-width square and reveals the
 * full-size link.
 */
package com.valvanor.jiangsunantong.ui.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.imageloader.ImageDownloader;
import com.valvanor.jiangsunantong.utils.UIUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import timber.log.Timber;

/**
 * 大图加载控件
 */
public class OverHeightImageTarget extends RelativeLayout {
    Context mContext;
    @BindView(R.id.photoview)
    ImageView photoView;
    @BindView(R.id.full_size_view)
    public TextView mFullSizeView;


    public OverHeightImageTarget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public OverHeightImageTarget(Context context) {
        super(context);
        init(context);
    }

    public OverHeightImageTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private File file;
    /**
     * 默认的屏幕宽、高
     */
    int maxWidth;
    int maxHeight;

    /**
     * Every constructor funnels here. Inflating with attachToRoot true makes the layout's views
     * children of this view before ButterKnife binds them, and the screen size is read once per
     * instance.
     */
    void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.large_image_target, this, true);
        ButterKnife.bind(this, v);
        maxWidth = UIUtil.getScreenWidth(mContext);
        maxHeight = UIUtil.getScreenHeight(mContext);

        // Reads url at click time, so the link follows the latest setUrl.
        mFullSizeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ImagesActivity.launch(mContext,new String[]{url},0);
            }
        });
    }
    /**
     * 图片地址
     */
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public void load() {
        if (TextUtils.isEmpty(this.url)) {
            Timber.e("url must not be null");
            return;
        }

        // getOriginalFile gives the cache path for the URL. An existing file is decoded directly;
        // otherwise the download is written to that same path and decoded from the listener.
        file = CCApplicationDelegate.getInstance().mOkHttpDownloader.getOriginalFile(url);
        if (file != null && file.exists()) {
            Timber.i("当前图片已缓存于SDCard:" + url);
            //直接执行裁剪操作
            showScaledImage(file);
        } else {
            Timber.i("当前图片没有本地缓存,开始fetch:" + url);
            CCApplicationDelegate.getInstance().mOkHttpDownloader
                    .saveToPictures(CCApplicationDelegate.getInstance().mThreadPool,
                            Uri.parse(url),
                            file.getAbsolutePath(),
                            new ImageDownloader.OnPictureSavedListener() {
                                @Override
                                public void onPictureSaved(String path, Uri imageSaved) {
                                    Timber.i("图片保存成功\n 路径：" + path);
                                    showScaledImage(file);
                                }
                            }, false);
        }
    }

    /**
     * Bound to the main looper so view changes happen on the UI thread. It only handles what == 1,
     * the code that showScaledImage sends.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mFullSizeView.setVisibility(View.VISIBLE);
                Bitmap bitmap = (Bitmap) msg.obj;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) photoView.getLayoutParams();
                // Both sides use maxWidth, giving a screen-width square. The decoded region is
                // also square unless the image is shorter than its capped width.
                lp.width = maxWidth;
                lp.height = maxWidth;
                photoView.setLayoutParams(lp);
                photoView.setImageBitmap(bitmap);
            }
        }
    };

    /**
     * 当图片高度过高的时候,显示一段图片
     *
     * @param file
     */
    private void showScaledImage(final File file) {
        CCApplicationDelegate.getInstance().mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Only non-null results are posted, so a failed decode leaves the view unchanged.
                Bitmap bitmap = loadCroppedBitmap(file);
                if (null != bitmap) {
                    Message msg = mHandler.obtainMessage();
                    msg.obj = bitmap;
                    msg.what = 1;
                    msg.sendToTarget();
                }
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private Bitmap loadCroppedBitmap(File file) {
        Bitmap bitmap;
        try {
            BitmapRegionDecoder prolDecoder = BitmapRegionDecoder
                    .newInstance(file.getPath(), true);
            final int width = prolDecoder.getWidth();
            final int height = prolDecoder.getHeight();
            Timber.d("width:" + width + "  height:" + height);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 uses two bytes per pixel, half of ARGB_8888, and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // 设置显示的区域，左、上、右、下。从而只显示bitmap上设定的区域。
            int right = width > maxWidth ? maxWidth : width;
            int bottom = right > height ? height : right;

            Rect rect = new Rect(0, 0,
                    0 + right,
                    0 + bottom);
            bitmap = prolDecoder.decodeRegion(rect, options);
            // The decoder is released once its single region is taken.
            prolDecoder.recycle();
            return bitmap;
        } catch (FileNotFoundException e) {
            // Both failures fall through to the null return, which showScaledImage treats as
            // nothing to show.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //解析失败
        return null;
    }
}
