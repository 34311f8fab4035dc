/*
 * Shows topic images as square grid cells. Each cell loads a local file or a server image and
 * marks GIFs with an overlay icon. When a server path is present it wins over a local one.
 * filePreviewUrl and useShortPath are fixed at construction and decide how the server URL is
 * built.
 */
package com.valvanor.jiangsunantong.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fenlario.common.ui.widget.SquareView;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.TopicImage;

import java.util.List;

public class ImageGridAdapter extends LazyBaseAdapter<TopicImage> {

    String filePreviewUrl;
    boolean useShortPath;

    public ImageGridAdapter(Context context, List<TopicImage> datas, String filePreviewUrl, boolean useShortPath) {
        super(context, datas);
        this.filePreviewUrl = filePreviewUrl;
        this.useShortPath = useShortPath;
    }

    /**
     * This constructor leaves filePreviewUrl null and useShortPath false.
     */
    public ImageGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_topic_item_imagegrid;
    }

    @Override
    public View bindViews(ViewHolder holder, int position) {
        SquareView icon = (SquareView) holder.findView(R.id.icon_in_grid);
        ImageView gif = (ImageView) holder.findView(R.id.gif_tip_in_grid);

        String iconPath = null;
        final TopicImage image = getItem(position);
        if (!TextUtils.isEmpty(image.localPath)) {
            iconPath = "file://" + image.localPath;

            if (image.localPath.endsWith(".gif")) {
                gif.setVisibility(View.VISIBLE);
            } else {
                gif.setVisibility(View.GONE);
            }
        }
        // This runs after the local check, so a server path replaces both iconPath and the overlay
        // choice. useShortPath picks shortpath over path for images that are not GIFs.
        if (!TextUtils.isEmpty(image.path)) {
            iconPath = filePreviewUrl + (useShortPath ? image.shortpath : image.path);

            // A GIF always uses the full path with its first "scale" removed, so "p/scale/x.gif"
            // becomes "p//x.gif".
            if (image.path.endsWith(".gif")) {
                iconPath = filePreviewUrl + removeScaleMarker(image.path);
                gif.setVisibility(View.VISIBLE);
            } else {
                gif.setVisibility(View.GONE);
            }
        }
        // If neither path is set, iconPath stays null and the placeholder shows. Tagging with
        // mContext groups these requests by context for Picasso's tag-based pause and cancel.
        Picasso.with(mContext).load(iconPath).tag(mContext).centerCrop().fit().placeholder(R.drawable.cc_bg_default_topic_grid).error(R.drawable.cc_bg_default_topic_grid).into(icon);

        return holder.convertView;
    }

    //去掉路径中第一个 scale 标记
    private String removeScaleMarker(String imgUrl) {
        // replaceFirst takes a regex, but "scale" has no special characters, so it matches
        // literally.
        String imgPath = imgUrl;
        if (imgPath.contains("scale")) {
            imgPath = imgPath.replaceFirst("scale", "");
        }

        return imgPath;
    }
}
