/*
 * Feeds a RecyclerView with post cards. Each card has an image, the sponsor's avatar and name, a
 * praise icon and count, and the content text. Each position's image scale is computed once from
 * the image's reported size and kept in scaleInfos, so every call that shifts positions clears
 * that cache. The ScaleImageView can flag an image as too tall. Such images skip Glide:
 * LoadHeightImage reuses or downloads the original file, decodes only its top region on the thread
 * pool, and posts the bitmap back to the main thread. Praise taps call one of two APIs chosen by
 * hawkEyeMode, and the entity and views change only when the server confirms.
 */
package com.valvanor.jiangsunantong.ui.adapter;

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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lzc.recyclermod.RecyclerViewUtils;
import com.fenlario.common.utils.TransformPicasso;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.api.DataApi;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.imageloader.ImageDownloader;
import com.valvanor.jiangsunantong.model.PraiseResult;
import com.valvanor.jiangsunantong.model.TopicEvent;
import com.valvanor.jiangsunantong.model.WaterFallResp;
import com.valvanor.jiangsunantong.ui.hawkeye.HawkEyeDetailActivity;
import com.valvanor.jiangsunantong.ui.topic.FreshDetailActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;
import com.valvanor.jiangsunantong.widget.DebouncingClickListener;
import com.valvanor.jiangsunantong.widget.HrefTextView;
import com.valvanor.jiangsunantong.widget.ScaleImageView;
import com.valvanor.jiangsunantong.widget.animator.LikeAnimator;
import com.valvanor.jiangsunantong.widget.imagetag.GlideRoundTransform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Response;

import timber.log.Timber;

public class WaterFallAdapter extends RecyclerView.Adapter<WaterFallAdapter.ViewHolder> {
    private Context mContext;
    private RecyclerView mRecyclerView;
    private LayoutInflater mInflater;

    private List<WaterFallResp.Entity> data = new ArrayList<>();

    private OnItemActionListener itemActionListener;
    /**
     * Keyed by adapter position, not by entity id. addAll only appends, so existing keys stay
     * valid there, but any removal or replacement must clear the cache.
     */
    SparseArray<ScaleInfo> scaleInfos = new SparseArray<>();


    /**
     * Prefix joined onto every image and avatar path, so it should be set before the first bind.
     */
    private String filePreviewUrl;
    /**
     * Selects both the praise API and the detail screen a tap opens.
     */
    private boolean hawkEyeMode;

    public interface OnItemActionListener {
        void onItemClick(View view, WaterFallResp.Entity data);

        boolean onItemLongClick(View view, WaterFallResp.Entity data);
    }

    public WaterFallAdapter(OnItemActionListener itemActionListener,
                            RecyclerView mRecyclerView, Context context) {
        this.itemActionListener = itemActionListener;
        this.mRecyclerView = mRecyclerView;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }


    /**
     * The old size is taken before appending, so the inserted range starts right after the
     * existing items. For example, 10 items plus 5 new ones notifies positions 10 to 14. An empty
     * list makes addAll return false, so no notify is sent.
     */
    public void addAll(List<WaterFallResp.Entity> newData) {
        if (newData != null) {
            int count = data.size();
            if (data.addAll(newData)) {
                notifyItemRangeInserted(count, newData.size());
            }
        }
    }

    /**
     * A null list is ignored, while an empty list clears everything. The scale cache is dropped
     * because its positions now refer to different entities.
     */
    public void replaceAll(List<WaterFallResp.Entity> newData) {
        if (newData != null) {
            data.clear();
            scaleInfos.clear();
            data.addAll(newData);
            notifyDataSetChanged();
        }
    }

    /**
     * Removal goes through the Iterator so the list can shrink during the walk. Every entity whose
     * id matches is removed, an entity with an empty id never matches, and each removal clears the
     * scale cache and refreshes everything, since the positions after it shift.
     */
    public void removeById(String itemId) {
        Iterator<WaterFallResp.Entity> iterator = data.iterator();
        while (iterator.hasNext()) {
            WaterFallResp.Entity entity = iterator.next();
            if (!TextUtils.isEmpty(entity.id) && entity.id.equals(itemId)) {
                iterator.remove();
                scaleInfos.clear();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the praise state and both counts from the event onto each entity with the same id.
     * The entity's position is then looked up with indexOf and only that item is rebound.
     */
    public void updateFromEvent(TopicEvent event) {
        for (WaterFallResp.Entity entity : data) {
            if (!TextUtils.isEmpty(entity.id) && entity.id.equals(event.id)) {
                entity.isPraised = event.isPraised;
                entity.commentCount = event.commentCount;
                entity.praisedCount = event.praisedCount;
                entity.isPraised = event.isPraised;
                notifyItemChanged(data.indexOf(entity));
            }
        }
    }

    public void clear() {
        data.clear();
        scaleInfos.clear();
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_waterfall, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // An empty list binds nothing, which guards the data.get call below.
        if (data.size() == 0) {
            return;
        }
        final WaterFallResp.Entity entity = data.get(position);

        ScaleInfo scaleInfo;
        // The scale is worked out only on the first bind of a position: paserSize is called before
        // width and height are read. getParseScale also sets the view's too-tall flag, which is
        // then stored next to the scale.
        if (entity.imageInfo != null) {
            scaleInfo = scaleInfos.get(position);
            if (scaleInfo == null) {
                entity.imageInfo.paserSize();
                scaleInfo = new ScaleInfo();
                scaleInfo.scale = holder.imageView.getParseScale(entity.imageInfo.width, entity.imageInfo.height);
                scaleInfo.isTooHeight = holder.imageView.isTooHeight();
                scaleInfos.put(position, scaleInfo);
            }
            holder.imageView.setTooHeight(scaleInfo.isTooHeight);
            holder.imageView.setScale(scaleInfo.scale);
        } else {
            // A post without image info is never treated as too tall. It takes the Glide path with
            // a null url, so the placeholder or error drawable is shown.
            holder.imageView.setTooHeight(false);
        }
        // The tag is cleared so that a LoadHeightImage still running for this recycled view no
        // longer matches it and drops its bitmap.
        holder.imageView.setTag(R.id.image_in_waterfall, null);

        if (!holder.imageView.isTooHeight()) {
            RequestOptions centerCrop = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.cc_bg_default_image)
                    .error(R.drawable.cc_bg_default_image)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .transform(new GlideRoundTransform(8));
            String url = entity.imageInfo != null ? filePreviewUrl + entity.imageInfo.imgPath : null;
            Glide.with(mContext).load(url).apply(centerCrop).into(holder.imageView);
        } else {
            // Any pending Glide request on this view is cancelled so it cannot later overwrite the
            // bitmap that LoadHeightImage delivers.
            Glide.with(mContext).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.cc_bg_default_image);
            String tooTallUrl = entity.imageInfo != null ? filePreviewUrl + entity.imageInfo.imgPath : null;
            new LoadHeightImage(mContext, holder.imageView, tooTallUrl).load();
        }

        if (entity.sponsor != null) {
            if (!TextUtils.isEmpty(entity.sponsor.nickName)) {
                // Names longer than 7 characters are cut. For example, a 10-character nickname
                // shows its first 7 characters followed by "...".
                String cropName = entity.sponsor.nickName.length() > 7 ? entity.sponsor.nickName.substring(0, 7) + "..." : entity.sponsor.nickName;
                holder.nameView.setText(cropName);
            } else {
                holder.nameView.setText("");
            }
            String loadUrl = filePreviewUrl + entity.sponsor.photoUrl;
            Picasso.with(mContext).load(loadUrl).error(R.drawable.default_circle).transform(TransformPicasso.roundTransform(150.0F)).placeholder(R.drawable.default_circle).centerCrop().fit().into(holder.iconView);
        } else {
            holder.nameView.setText("");
            // Any pending avatar load is cancelled so an earlier request cannot land on a recycled
            // card.
            Picasso.with(mContext).cancelRequest(holder.iconView);
            holder.iconView.setImageResource(R.drawable.default_circle);
        }

        // The entity is tagged on the icon so an async praise result can tell whether this view
        // still shows the same entity.
        holder.praiseIcon.setTag(R.id.praise_in_waterfall_iv, entity);
        updatePraiseView(holder.praiseCount, holder.praiseIcon, entity, false);
        // The listener captures this bind's holder and entity, and is shared by the
        // count and the icon.
        DebouncingClickListener clickListener = new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                togglePraise(holder.praiseCount, entity, holder.praiseIcon);
            }
        };
        holder.praiseCount.setText(entity.praisedCount + "");
        holder.praiseCount.setOnClickListener(clickListener);
        holder.praiseIcon.setOnClickListener(clickListener);
        holder.contentView.setHrefText(entity.getContent(), null);

    }

    /**
     * 水滴话题切换点赞
     *
     * @param praiseCount    点赞计数
     * @param praiseIcon     点赞icon
     */
    private void togglePraise(final TextView praiseCount, final WaterFallResp.Entity entity,
                              final ImageView praiseIcon) {
        // The request always asks for the opposite of the current isPraised. The local flag flips
        // only after the server reports success, so a failure leaves the entity unchanged.
        if (!hawkEyeMode) {
            DataApi.praiseTopic(entity.id, !entity.isPraised, new Callback() {
                @Override
                public void success(Object o, Response r) {
                    onPraiseResult((PraiseResult) o, r);
                }

                public void onPraiseResult(PraiseResult result, Response r) {
                    if (result.result) {//切换点赞状态成功,refresh UI
                        entity.isPraised = !entity.isPraised;
                        //边界问题,点赞计数不应该出现负数
                        entity.praisedCount = Math.abs(result.praisedCount);
                        Timber.i(result.toJson());
                        //点赞计数
                        if (praiseIcon.getTag(R.id.praise_in_waterfall_iv) == entity) {
                            updatePraiseView(praiseCount, praiseIcon, entity, true);
                        }
                        // indexOf gives -1 if the entity was removed or the list replaced while
                        // the request was in flight, and then no item is notified.
                        int index = data.indexOf(entity);
                        if (index >= 0) {
                            notifyItemChanged(index);
                        }
                    } else {
                        ToastUtil.showText("点赞失败");
                    }
                }

                @Override
                public void failure(HttpError error) {
                    // On a network failure the entity keeps its old state and only a toast
                    // appears.
                    error.printStackTrace();
                    Timber.e(error.getMessage());
                    ToastUtil.show(R.string.net_error_tip);
                }
            });
        } else {
            // Same flow as the branch above, but against the hawk-eye praise endpoint.
            DataApi.praiseHawkEye(entity.id, !entity.isPraised, new Callback() {
                @Override
                public void success(Object o, Response r) {
                    onPraiseResult((PraiseResult) o, r);
                }

                public void onPraiseResult(PraiseResult result, Response r) {
                    if (result.result) {//切换点赞状态成功,refresh UI
                        entity.isPraised = !entity.isPraised;
                        //边界问题,点赞计数不应该出现负数
                        entity.praisedCount = Math.abs(result.praisedCount);
                        Timber.i(result.toJson());
                        //点赞计数
                        if (praiseIcon.getTag(R.id.praise_in_waterfall_iv) == entity) {
                            updatePraiseView(praiseCount, praiseIcon, entity, true);
                        }
                        int index = data.indexOf(entity);
                        if (index >= 0) {
                            notifyItemChanged(index);
                        }
                    } else {
                        ToastUtil.showText("点赞失败");
                    }
                }

                @Override
                public void failure(HttpError error) {
                    error.printStackTrace();
                    Timber.e(error.getMessage());
                    ToastUtil.show(R.string.net_error_tip);
                }
            });
        }
    }

    /**
     * 更新点赞的显示
     *
     * @param praiseCount 点赞计数
     * @param animate     是否开启动画
     */
    void updatePraiseView(TextView praiseCount, ImageView praiseIcon, WaterFallResp.Entity entity, boolean animate) {
        // The animation plays only when animate is true and the entity is now praised. The initial
        // bind and an un-praise never animate.
        praiseCount.setText(entity.praisedCount + "");
        praiseIcon.setImageResource(entity.isPraised ? R.drawable.cc3_waterfall_item_like : R.drawable.cc3_waterfall_item_unlike);
        if (animate && entity.isPraised) {
            new LikeAnimator().play(praiseIcon, 500, 0, new AccelerateDecelerateInterpolator(), null);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The click listeners are attached once per holder. The position is resolved through
     * RecyclerViewUtils when the click happens, so the entity matches whatever the holder
     * currently shows.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        CardView cardView;
        ScaleImageView imageView;
        TextView nameView;
        View rootView;
        HrefTextView contentView;
        ImageView iconView;

        ImageView praiseIcon;
        TextView praiseCount;

        public ViewHolder(View view) {
            super(view);
            rootView = view;
            imageView = (ScaleImageView) view.findViewById(R.id.image_in_waterfall);
            contentView = (HrefTextView) view.findViewById(R.id.content);
            cardView = (CardView) view.findViewById(R.id.waterfall_card);
            iconView = (ImageView) view.findViewById(R.id.icon);
            nameView = (TextView) view.findViewById(R.id.name);
            praiseIcon = (ImageView) view.findViewById(R.id.praise_in_waterfall_iv);
            praiseCount = (TextView) view.findViewById(R.id.praise_in_waterfall_tv);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final WaterFallResp.Entity entity = data.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, this));
            if (!hawkEyeMode) {
                // The context is cast to AppCompatActivity, so the adapter must be built with an
                // activity context. The image view is passed along with the entity id.
                FreshDetailActivity.start((AppCompatActivity) mContext, v.findViewById(R.id.image_in_waterfall), entity.id);
            } else {
                HawkEyeDetailActivity.start((AppCompatActivity) mContext, v.findViewById(R.id.image_in_waterfall), entity.id);
            }
            Timber.i("onClick: " + entity.id + " count:" + getItemCount());
            if (itemActionListener != null) {
                itemActionListener.onItemClick(v, entity);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            WaterFallResp.Entity entity = data.get(RecyclerViewUtils.getAdapterPosition(mRecyclerView, this));
            // Returns false, which does not consume the long click, when no listener is set.
            return itemActionListener != null && itemActionListener.onItemLongClick(v, entity);
        }
    }

    /**
     * Cached result of getParseScale and the too-tall flag for one position.
     */
    class ScaleInfo {
        public float scale;
        public boolean isTooHeight;
    }

    /**
     * Each item gets half the spacing on its left and right, so two neighbours together have the
     * full gap between them, and the full spacing below. For example, spacing 16 gives 8 on each
     * side and 16 between cards.
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacesItemDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
            outRect.bottom = spacing;

            int childAdapterPosition = parent.getChildAdapterPosition(view);
            // Only adapter positions 0 and 1 get a top margin.
            if (childAdapterPosition == 0 || childAdapterPosition == 1) {
                outRect.top = spacing;
            }
        }
    }

    /**
     * A new instance is created on each too-tall bind. Tag identity on the view ensures that only
     * the newest loader for a view may set its bitmap.
     */
    private class LoadHeightImage {

        File file;
        /**
         * Runs on the main looper, so the bitmap is set on the UI thread. A what of 1 marks a
         * decoded bitmap, and a stale loader is rejected by the tag check.
         */
        Handler mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && imageView.getTag(R.id.image_in_waterfall) == LoadHeightImage.this) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    imageView.setImageBitmap(bitmap);
                }
            }
        };
        ScaleImageView imageView;
        String url;

        public LoadHeightImage(Context context, ScaleImageView imageView, String url) {
            this.imageView = imageView;
            this.url = url;
        }

        public void load() {
            // The tag is set before the empty-url return, so even a loader that does nothing
            // replaces older loaders for this view.
            imageView.setTag(R.id.image_in_waterfall, this);
            if (TextUtils.isEmpty(url)) {
                Timber.e("url must not be null");
                return;
            }
            // The downloader maps the url to a local original file. If the file exists it is
            // decoded directly; otherwise the url is downloaded to that file's path and decoded
            // once the save callback fires.
            file = CCApplicationDelegate.getInstance().mOkHttpDownloader.getOriginalFile(url);
            if (file != null && file.exists()) {
                Timber.i("当前图片已缓存于SDCard:" + url);
                showImage(file);
            } else {
                Timber.i("当前图片没有本地缓存,开始fetch:" + url);
                ImageDownloader downloader = CCApplicationDelegate.getInstance().mOkHttpDownloader;
                downloader.saveToPictures(CCApplicationDelegate.getInstance().mThreadPool, Uri.parse(url), file.getAbsolutePath(), new ImageDownloader.OnPictureSavedListener() {
                    @Override
                    public void onPictureSaved(String path, Uri uri) {
                        Timber.i("图片保存成功\n" + " 路径：" + path);
                        showImage(file);
                    }
                }, false);
            }
        }

        private void showImage(final File file) {
            // Decoding runs on the shared thread pool. A null bitmap posts nothing, so the default
            // image stays.
            CCApplicationDelegate.getInstance().mThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = decodeScaledBitmap(file);
                    if (bitmap != null) {
                        Message message = mHandler.obtainMessage();
                        message.obj = bitmap;
                        message.what = 1;
                        message.sendToTarget();
                    }
                }
            });
        }

        @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
        private Bitmap decodeScaledBitmap(File file) {
            try {
                BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(file.getPath(), true);
                int originalWidth = decoder.getWidth();
                int originalHeight = decoder.getHeight();
                Timber.d("width:" + originalWidth + "  height:" + originalHeight);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                int cropHeight = (int) (originalWidth / imageView.getScale());
                int regionHeight = originalHeight > cropHeight ? cropHeight : originalHeight;
                //0表示起始位置
                Rect rect = new Rect(0, 0, originalWidth + 0, regionHeight + 0);
                Bitmap bitmap = decoder.decodeRegion(rect, options);
                // The decoder is released once the region is decoded. The returned bitmap is kept.
                decoder.recycle();
                return bitmap;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    public void setFilePreviewUrl(String filePreviewUrl) {
        this.filePreviewUrl = filePreviewUrl;
    }

    /**
     * No rebind is triggered. The flag affects later taps and praise requests.
     */
    public void setHawkEyeMode(boolean hawkeyemode) {
        hawkEyeMode = hawkeyemode;
    }
}
