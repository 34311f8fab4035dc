/*
 * Binds each reply of a discussion to a recycled row that shows the name, parsed text with links
 * and smileys, time, device text, avatar, and an attachment list or a picture grid. Rows are
 * inflated once, and their child views are cached in a ViewHolder stored as the view's tag.
 * bindFiles sorts server files by extension into attachments and pictures. When the server sends
 * no images, paths still held in TopicReleaseActivity's upload cache fill the grid instead. Taps
 * open the reply screen, the photo browser, a download or a downloaded attachment, or a delete
 * prompt whose server call runs on a pool thread and whose result is applied through the handler.
 */
package com.fenlario.activity.topic.knowledge;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlario.Global;
import com.fenlario.activity.commonadapter.AttachAdapter;
import com.fenlario.activity.commonadapter.PictureAdapter;
import com.fenlario.activity.topic.TopicParserUtil;
import com.fenlario.activity.topic.TopicReleaseActivity;
import com.fenlario.common.entity.Attach;
import com.fenlario.common.entity.Group;
import com.fenlario.common.entity.Result;
import com.fenlario.common.entity.ServerFile;
import com.fenlario.common.entity.SnsFileItem;
import com.fenlario.common.entity.SnsItem;
import com.fenlario.common.httpapi.HttpParameters;
import com.fenlario.common.ui.photo.PhotoBrowseActivity;
import com.fenlario.common.utils.AttachHelper;
import com.fenlario.common.utils.HttpFileLoader;
import com.fenlario.common.utils.PicHelper;
import com.fenlario.common.utils.SmileyAtReplyParser;
import com.fenlario.common.utils.StringFormatters;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;

import java.util.Arrays;
import java.util.List;

/**
 * 实现 评论 信息列表绑定
 */
public class DetailAdapter extends ArrayAdapter<SnsItem> {

    /**
     * Action codes given to TimeLineListener at bind time to choose what a click does.
     */
    private static final int REPLY_ACTION = 1; // 回复信息
    private static final int PROFILE_ACTION = 2; // 点击头像
    private static final int DELETE_ACTION = 3; // 删除
    private LayoutInflater inflater;
    private Context mContext;
    private List<String> selectedItems;
    /**
     * Loaded from resources once; bindFiles checks a file's type against these with exact string
     * matching.
     */
    private List<String> attachExts;
    private List<String> picExts;
    /**
     * One loader is shared by every row's attachment downloads.
     */
    private HttpFileLoader fileLoader = new HttpFileLoader();
    /**
     * Bound to the looper of the thread that builds the adapter, so deleteItem applies the server
     * result on that thread.
     */
    private Handler handler;
    private float mScale;
    /**
     * Written by bindPicCache and read by its grid click listener when a picture is tapped, not
     * when the row is bound.
     */
    private String[] picUrls, originalUrls;


    public DetailAdapter(
            Context context, int resource, int textViewResourceId,
            List<SnsItem> snsItems) {
        super(context, resource, textViewResourceId, snsItems);
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        attachExts = Arrays.asList(context.getResources()
                .getStringArray(R.array.attachfileExt));
        picExts = Arrays.asList(context.getResources().getStringArray(
                R.array.picfileExt));
        handler = new Handler(Looper.myLooper());
        // Density factor used by toPx, for example 1.5 on a screen of that density.
        mScale = mContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Every bind below sets visibility and listeners again, because a recycled convertView still
     * carries the previous item's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.sns_item_share, null);
            viewHolder.headImage = (ImageView) view.findViewById(R.id.iv_head);
            viewHolder.nameText = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.contentText = (TextView) view
                    .findViewById(R.id.tv_content);
            viewHolder.linkWrap = (LinearLayout) view
                    .findViewById(R.id.layout_wrap_link);
            viewHolder.linkImage = (ImageView) view
                    .findViewById(R.id.iv_share_link);
            viewHolder.linkTitle = (TextView) view
                    .findViewById(R.id.tv_link_title);
            viewHolder.phoneTypeText = (TextView) view
                    .findViewById(R.id.tv_phone_type);
            viewHolder.picGrid = (GridView) view.findViewById(R.id.grid_status_image);
            viewHolder.attachList = (ListView) view.findViewById(R.id.list_attach);
            viewHolder.timeText = (TextView) view.findViewById(R.id.tv_time);
            viewHolder.deleteText = (TextView) view.findViewById(R.id.delete_reply_tv);
            viewHolder.replyImage = (ImageView) view.findViewById(R.id.iv_reply);
            // The holder travels as the view's tag, so a recycled view skips the findViewById
            // lookups.
            view.setTag(viewHolder);

        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        SnsItem item = getItem(position);

        viewHolder.nameText.setText(Global.formatName(item.getCreateMbrName()));
        // Null content becomes an empty string so that the parsers and the equals checks below get
        // a value.
        String tempContent = item.getContent() == null ? "" : item.getContent();
        tempContent = SmileyAtReplyParser.preprocess(tempContent);
        // The preprocessed text is written back into the item, so the model holds that form after
        // the first bind.
        item.setContent(tempContent);
        // parseLinks also receives linkWrap and a default drawable; its returned string is what
        // the visibility test below checks.
        tempContent = TopicParserUtil.parseLinks(mContext, viewHolder.linkWrap, R.drawable.url_img_default, tempContent);
        CharSequence content = SmileyAtReplyParser.parse(tempContent, item.getSnsDscsFwdMbr(), item.getCreateMbrName(), item.getParentMemName());
        viewHolder.contentText.setText(content);
        // Needed so that clickable spans in the parsed text react to taps.
        viewHolder.contentText.setMovementMethod(LinkMovementMethod.getInstance());

        //内容有值，留出大白条显示附件 ;反之则隐藏起来大白条
        if (tempContent.equals("") || tempContent.equals(" ")) {
            // Only an exactly empty string or a single space hides the view; any other whitespace
            // keeps it shown.
            viewHolder.contentText.setVisibility(View.GONE);
        } else {
            viewHolder.contentText.setVisibility(View.VISIBLE);
        }
        //当前登入用户删除评论权
        if (item.getCreateMbrId().equals(Global.getMemberId())) {
            // Only the logged-in member's own replies show a delete control.
            viewHolder.deleteText.setVisibility(View.VISIBLE);
            viewHolder.deleteText.setOnClickListener(new TimeLineListener(DELETE_ACTION, item));
        } else {
            // Hidden explicitly because a recycled row may have shown it for another author.
            viewHolder.deleteText.setVisibility(View.GONE);
        }
        viewHolder.phoneTypeText.setText(item.getPushFrom()); //发表说说的手机型号
        viewHolder.timeText.setText(item.getCreateTime() != null ? StringFormatters.formatTime(item.getCreateTime()) : "");

        Group<SnsFileItem> attachFiles = item.getSnsItemFiles();//附件
        // The first pass sets both the attachment list and the grid from the item's files.
        bindFiles(viewHolder, item, attachFiles);//评论默认的，直接显示
        // 图片缓存
        Group<SnsFileItem> ups = item.getSnsItemImage();
        // Server images replace the local upload cache: the cache entry for this id is dropped and
        // a second bindFiles pass rebinds the grid.
        if (ups != null && ups.isEmpty() == false) {
            TopicReleaseActivity.getUpPicCacheMap().remove(item.getId());
            bindFiles(viewHolder, item, ups);
        } else {
            // When the cache has no entry for this id, bindPicCache hides the grid, even if the
            // files pass showed pictures in it.
            bindPicCache(viewHolder, item); //绑定离开当前页面前未上传的图片
        }

        // The icon URL is relative and is prefixed with the base URL; centerCrop with fit scales
        // the image to the ImageView.
        Picasso.with(mContext).load(Global.getBaseUrl() + item.getIconUrl())
                .placeholder(R.drawable.default_photo).error(R.drawable.default_photo).centerCrop().fit().into(viewHolder.headImage);

        // New listeners on each bind keep a recycled row pointing at the current item; the reply
        // icon and the whole row both open a reply.
        viewHolder.replyImage.setOnClickListener(new TimeLineListener(REPLY_ACTION, item));
        view.setOnClickListener(new TimeLineListener(REPLY_ACTION, item));
        viewHolder.headImage.setOnClickListener(new TimeLineListener(PROFILE_ACTION, item));
        return view;
    }


    /**
     * Joins the cached paths as base URL plus path with a trailing comma, trims that comma and
     * splits the result. For example, ["a.jpg","b.jpg"] becomes B+"a.jpg,"+B+"b.jpg," and then two
     * URLs, where B is the base URL.
     */
    private void bindPicCache(ViewHolder holder, SnsItem item) {
        if (TopicReleaseActivity.getUpPicCacheMap().containsKey(item.getId())) {
            List<String> imgs = TopicReleaseActivity.getUpPicCacheMap().get(
                    item.getId());
            holder.picGrid.setVisibility(View.VISIBLE);
            String temp = "";
            for (String str : imgs) {
                temp = temp + Global.getBaseUrl() + str + ",";
            }
            // With an empty cached list, temp stays empty and no adapter or listener is set here.
            if (temp.length() > 0) {
                String picUrl = temp.substring(0, temp.length() - 1);
                temp = temp.substring(0, temp.length() - 1);
                // picUrl and picOrig hold the same string, so thumbnails and originals are the
                // same full URLs.
                String picOrig = temp; //使用原始图片的路径做一个备份
                picUrls = picUrl.split(",");
                originalUrls = picOrig.split(",");
                PictureAdapter picAdapter = new PictureAdapter(mContext,
                        R.drawable.thumble_default_photo, picUrls);

                holder.picGrid.setAdapter(picAdapter);
                holder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int arg2, long arg3) {
                        openPhotoBrowser(arg2, picUrls, originalUrls);
                    }
                });
            }
        } else {
            holder.picGrid.setVisibility(View.GONE);
        }
    }

    public List<String> getSelectedItems() {
        return selectedItems;
    }

    public void setSelectedItems(List<String> selectedItems) {
        this.selectedItems = selectedItems;
    }

    /**
     * Files with an empty type are skipped, and types in neither extension list are ignored.
     * Attachments collect path and original name, and pictures collect short path and full path,
     * each as a comma-ended list that is trimmed before use.
     */
    private void bindFiles(ViewHolder holder, final SnsItem item,
                           Group<SnsFileItem> snsFileItems) {
        if (snsFileItems != null && snsFileItems.size() > 0) {
            //1.获取当前实体类的附件信息
            StringBuilder paths = new StringBuilder();
            StringBuilder names = new StringBuilder();
            StringBuilder shortPaths = new StringBuilder();
            StringBuilder fPaths = new StringBuilder();
            for (SnsFileItem fileItem : snsFileItems) {
                ServerFile file = fileItem.getSnsServerFile();
                if (TextUtils.isEmpty(file.getFileType())) {
                    continue;
                }
                if (attachExts.contains(file.getFileType())) {
                    paths.append(file.getFilePath() + ",");
                    names.append(file.getOriginalFileName() + ",");
                } else if (picExts.contains(file.getFileType())) {
                    // The short path becomes the grid thumbnail and the full path the image shown
                    // in the browser.
                    shortPaths.append(file.getShortpath() + ",");
                    fPaths.append(file.getFilePath() + ",");
                }
            }
            //2.附件信息的显示功能
            final String attachPath = paths.toString();
            final String attachUrl = names.toString();
            if (TextUtils.isEmpty(attachPath)) {
                // The server's images come in a second group after the files: they leave the
                // attachments that the files showed.
                if (snsFileItems != item.getSnsItemImage())
                    holder.attachList.setVisibility(View.GONE);
            } else {
                holder.attachList.setVisibility(View.VISIBLE);
                // Cuts at the last comma, so "x,y," becomes "x,y".
                String vAttachPath = attachPath.substring(0,
                        attachPath.lastIndexOf(","));
                String vAttachUrl = attachUrl.substring(0,
                        attachUrl.lastIndexOf(","));
                // The trimmed comma lists are stored on the item.
                item.setAttachPath(vAttachPath);
                item.setAttachTip(vAttachUrl);

                // Pairs paths with names; the list gets an adapter and a listener only when at
                // least one attachment results.
                final Group<Attach> attachs = AttachHelper.buildAttachGroup(vAttachPath,
                        vAttachUrl);
                if (attachs.size() > 0) {
                    final AttachAdapter adapter = new AttachAdapter(mContext);
                    holder.attachList.setAdapter(adapter);
                    adapter.setGroup(attachs);
                    holder.attachList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                                int arg2, long arg3) {
                            // The progress bar is looked up inside the tapped row and shown before
                            // downloadAttach runs.
                            ProgressBar progressBar = (ProgressBar) arg1
                                    .findViewById(R.id.progressbar_attach);
                            progressBar.setVisibility(View.VISIBLE);
                            downloadAttach(attachs.get(arg2), progressBar);
                        }
                    });
                }
            }

            final String pPaths = shortPaths.toString();
            final String fullPaths = fPaths.toString();
            // The grid's visibility follows the full paths; short paths were appended in the same
            // loop for each picture.
            if (TextUtils.isEmpty(fullPaths)) {
                holder.picGrid.setVisibility(View.GONE);
            } else {
                holder.picGrid.setVisibility(View.VISIBLE);
                // Trims the trailing comma from both lists, as is done for attachments above.
                String vPaths = pPaths.substring(0, pPaths.lastIndexOf(","));
                String vFullPaths = fullPaths.substring(0,
                        fullPaths.lastIndexOf(","));
                item.setThumbnailPic(vPaths);
                item.setOriginalPic(vFullPaths);
                final String[] thumbnails = PicHelper.splitPaths(vPaths);
                final String[] original = PicHelper.splitPaths(vFullPaths);
                // The adapter and tap handler are set only if splitting gave at least one
                // thumbnail.
                if (thumbnails.length > 0) {
                    PictureAdapter picAdapter = new PictureAdapter(mContext,
                            R.drawable.thumble_default_photo, thumbnails);
                    holder.picGrid.setAdapter(picAdapter);
                    holder.picGrid
                            .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> arg0,
                                                        View arg1, int arg2, long arg3) {
                                    openPhotoBrowser(arg2, thumbnails, original);
                                }
                            });
                }
            }
        } else {
            // A null or empty group hides both the grid and the attachment list.
            holder.picGrid.setVisibility(View.GONE);
            holder.attachList.setVisibility(View.GONE);
        }
    }

    /**
     * The progress bar's tag acts as state. A null tag with progress 0 starts a download from base
     * URL plus attachUrl, and a null tag with progress above 0 does nothing, so a running download
     * is not started twice. A non-null tag must be a String path, which is opened.
     */
    private void downloadAttach(Attach attach, ProgressBar progressBar) {
        Object path = progressBar.getTag();
        if (path == null) {
            if (progressBar.getProgress() == 0) {
                fileLoader.download(Global.getBaseUrl() + attach.attachUrl, progressBar);
            }
        } else {
            AttachHelper.openAttach(mContext, (String) path);
        }
    }


    /**
     * Holds the action and item chosen at bind time; one instance is made for each view and bind.
     */
    private class TimeLineListener implements View.OnClickListener {
        private int actionType;
        private SnsItem snsItem;

        public TimeLineListener(int actionType, SnsItem snsItem) {
            this.actionType = actionType;
            this.snsItem = snsItem;
        }

        @Override
        public void onClick(View v) {
            switch (actionType) {
                case REPLY_ACTION:
                    // Opens the release screen in mode 1, with this reply's id as parent and its
                    // author as the member replied to.
                    Intent intent = new Intent(mContext,TopicReleaseActivity.class);
                    intent.putExtra("mode", 1);
                    intent.putExtra("discussId", snsItem.getDiscussionId());
                    intent.putExtra("parentId", snsItem.getId());
                    intent.putExtra("replyMbr", snsItem.getCreateMbrName());
                    mContext.startActivity(intent);
                    break;
                case PROFILE_ACTION: // 点击头像
                    break;
                case DELETE_ACTION:
                    // Deletion goes through a confirmation dialog first.
                    confirmDelete(snsItem);
                    break;
            }
        }
    }

    /**
     * Caches a row's child views so they are found once for each inflated layout.
     */
    static class ViewHolder {
        public ImageView replyImage, headImage, linkImage;
        public TextView nameText, contentText, timeText, phoneTypeText, linkTitle, deleteText, extraText;
        public LinearLayout linkWrap;
        public GridView picGrid;
        public FrameLayout linkFrame;
        public ListView attachList;
    }


    /**
     * The index comes from the grid position, so it falls within the thumbnail array passed with
     * it.
     */
    private void openPhotoBrowser(int index, String[] thumbnails,
                                  String[] originals) {
        Intent photoIntent = new Intent(mContext, PhotoBrowseActivity.class);
        photoIntent.putExtra("position", index);
        photoIntent.putExtra("thumbnails", thumbnails);
        photoIntent.putExtra("originals", originals);
        mContext.startActivity(photoIntent);
    }

    private int toPx(float dp) {
        // Rounds to the nearest pixel: 3 dp at 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * mScale + 0.5f);
    }

    /**
     * 删除回复评论
     *
     * @param item
     */
    private void deleteItem(final SnsItem item) {
        // The row is removed only when the server reports "success". Any other result, or none,
        // leaves the list as it was. The request runs off the main thread, the answer on it.
        final String delUrl = HttpParameters.deleteSnsReplyUrl(item.getId());
        CCApplicationDelegate.mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread; result may be null, which the posted check handles.
                final Result result = CCApplicationDelegate.getInstance().getHttpApi().doGetRequest(delUrl, Result.class, false, false);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && "success".equals(result.getResult())) {
                            // Removes the first entry in the adapter's list that equals item.
                            remove(item);
                            notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * 删除提示
     *
     * @param item
     */
    private void confirmDelete(final SnsItem item) {
        // Only the positive button leads to deleteItem; cancel just dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.delete_share)
                .setMessage(R.string.delete_ok)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                deleteItem(item);
                            }
                        })
                .setNegativeButton(R.string.cancle,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create();
        dialog.show();
    }
}
