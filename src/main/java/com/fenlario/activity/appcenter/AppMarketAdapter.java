/*
 * Binds app-center list rows, each showing an app's logo, name and type with a button whose label
 * and action depend on the app's state. State 0 offers a download, and state 2 offers to open a
 * package already in CacheUtil.DOWNLOAD_PATH. getView switches a row to state 2 when the file
 * named by the last segment of its download URL already exists there. A click either starts a
 * DownloadFileServiceUtil, whose Handler drives that row's progress bar and size text, or opens
 * the stored file. Logo loads are tagged with the context so scrolling can pause and resume them
 * as a group.
 */
package com.fenlario.activity.appcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlario.activity.commonadapter.BaseGroupAdapter;
import com.fenlario.common.entity.ProgressEntity;
import com.fenlario.common.utils.CacheUtil;
import com.fenlario.common.utils.CustomToast;
import com.fenlario.common.utils.DownloadFileServiceUtil;
import com.fenlario.common.utils.FileLoader;
import com.fenlario.common.utils.FileUtil;
import com.fenlario.common.utils.HttpFileLoader;
import com.fenlario.model.appcenter.AppInfo;
import com.squareup.picasso.Picasso;
import com.valvanor.jiangsunantong.R;

import java.io.File;
import java.io.IOException;

public class AppMarketAdapter extends BaseGroupAdapter<AppInfo> implements View.OnClickListener, AbsListView.OnScrollListener, FileLoader.OnLoadCompleteListener {
    private Context mContext;
    private LayoutInflater inflater;
    private HttpFileLoader fileLoader;

    public AppMarketAdapter(Context context) {
        super(context);
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        fileLoader = new HttpFileLoader();
        fileLoader.setOnLoadCompleteListener(this);

    }


    @Override

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent without attaching lets the row take its layout params
            // from the list while the ListView still adds the view itself.
            convertView = inflater.inflate(R.layout.appcenter_hot_item_layout, parent, false);
            holder.appPhotoIv = (ImageView) convertView.findViewById(R.id.app_photo_iv);
            holder.appTitleTv = (TextView) convertView.findViewById(R.id.app_title_tv);
            holder.progressLayout = convertView.findViewById(R.id.progressbar_app_layout);
            holder.appSizeTv = (TextView) convertView.findViewById(R.id.tv_app_size);
            holder.appStatusTv = (TextView) convertView.findViewById(R.id.tv_app_status);
            holder.appProgressBar = (ProgressBar) convertView.findViewById(R.id.progressbar_app);
            holder.appTypeTv = (TextView) convertView.findViewById(R.id.tv_app_type);
            holder.appDownloadTv = (TextView) convertView.findViewById(R.id.tv_app_download);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final AppInfo appInfo = (AppInfo) getItem(position);
        // The request is tagged with mContext, which is the tag onScrollStateChanged pauses and
        // resumes; a missing or failed logo shows the same default icon.
        Picasso.with(mContext)
                .load(appInfo.getMiLogo())
                .placeholder(R.drawable.cc_ic_msg_default_icon)
                .error(R.drawable.cc_ic_msg_default_icon)
                .tag(mContext)
                .centerInside().fit().into(holder.appPhotoIv);

        holder.appTitleTv.setText(appInfo.getAppName());

        holder.appTypeTv.setText(appInfo.getAppTypeName());

        // Recycled rows may still show another app's progress, so the bar is hidden on every bind;
        // a running download makes it visible again only while its row still shows the same app.
        holder.progressLayout.setVisibility(View.INVISIBLE);

        if (appInfo.getAppState() == 0) {
            holder.appDownloadTv.setText(R.string.app_tip_operate_download);

            // an already downloaded package can be installed directly
            String url = appInfo.getAzUrl();
            if (!TextUtils.isEmpty(url)) {
                // Only the text after the last slash is kept, e.g. "files/demo.apk" gives
                // "demo.apk"; a URL without a slash gives lastIndexOf -1, so the whole string is
                // used.
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                File file = new File(CacheUtil.DOWNLOAD_PATH + fileName);
                if (file.exists()) {
                    // The model itself is changed, so later binds and onClick treat this app as
                    // installable without checking the disk again.
                    appInfo.setAppState(2);
                    holder.appDownloadTv.setText(R.string.app_tip_operate_install);
                }
            }
        } else {
            holder.appDownloadTv.setText(R.string.app_tip_operate_install);
        }

        holder.appDownloadTv.setOnClickListener(this);
        // The button carries the row's AppInfo and its holder under two separate keys, and onClick
        // needs both. Because a recycled row overwrites the AppInfo tag, a download's Handler can
        // compare that tag with its own app to tell whether the row was reused.
        holder.appDownloadTv.setTag(R.layout.appcenter_hot_item_layout, appInfo);
        holder.appDownloadTv.setTag(R.id.tv_app_download, holder);
        return convertView;
    }

    @Override
    public void onLoadComplete(ProgressBar progressBar) {

    }

    public void stop() {

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a fling pauses the tagged loads. Touch scrolling and idle both resume them.
        if (scrollState == SCROLL_STATE_FLING) {
            Picasso.with(mContext).pauseTag(mContext);
        } else {
            Picasso.with(mContext).resumeTag(mContext);
        }

    }

    static class ViewHolder {
        ImageView appPhotoIv;
        TextView appTitleTv;
        TextView appSubtitleTv;
        TextView appDownloadTv;
        View progressLayout;
        TextView appSizeTv;
        TextView appStatusTv;
        ProgressBar appProgressBar;
        TextView appTypeTv;
    }

    @Override
    public void onClick(View v) {
        // Clicks are handled only for the download button once both tags are set, which getView
        // always does before it returns.
        if (v.getId() == R.id.tv_app_download && v.getTag(R.layout.appcenter_hot_item_layout) != null && v.getTag(R.id.tv_app_download) != null) {
            final AppInfo appInfo = (AppInfo) v.getTag(R.layout.appcenter_hot_item_layout);
            final ViewHolder holder = (ViewHolder) v.getTag(R.id.tv_app_download);

            String url = appInfo.getAzUrl();
            // fileName starts as the URL itself, so a null or empty URL leaves it empty and ends
            // in the error toast below.
            String fileName = url;
            if (!TextUtils.isEmpty(url)) {
                fileName = url.substring(url.lastIndexOf("/") + 1);
            }
            if (TextUtils.isEmpty(fileName)) {
                CustomToast.show(mContext, R.string.tip_app_filename_error);
                return;
            }

            if (appInfo.getAppState() == 0) {
                holder.progressLayout.setVisibility(View.VISIBLE);
                // The anonymous Handler needs the service, which is created after it, so the
                // service is kept in a one-element array that the Handler can capture.
                final DownloadFileServiceUtil[] service = new DownloadFileServiceUtil[1];
                // A no-argument Handler binds to the Looper of the thread that creates it, here
                // the click's UI thread, so the view updates below run on that thread.
                Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        ProgressEntity progressEntity = msg.obj instanceof ProgressEntity ? (ProgressEntity) msg.obj : null;
                        // This is true only while the row's button still carries this download's
                        // AppInfo. Otherwise the row now shows another app, and only the model and
                        // the toast are updated.
                        boolean sameApp = holder.appDownloadTv.getTag(R.layout.appcenter_hot_item_layout) == appInfo;
                        // An IOException in msg.obj marks a failed download. The toast is shown
                        // even when the row has been reused.
                        if (msg.obj instanceof IOException) {
                            if (sameApp) {
                                holder.progressLayout.setVisibility(View.INVISIBLE);
                            }
                            CustomToast.show(mContext, R.string.failed);
                        } else if (msg.what == 0) {
                            appInfo.setAppState(2);
                            if (sameApp) {
                                holder.progressLayout.setVisibility(View.INVISIBLE);
                                holder.appDownloadTv.setText(R.string.app_tip_operate_install);
                            }

                            service[0].stopDownloadService();
                        } else if (sameApp && progressEntity != null && progressEntity.getCurrentSize() != null && progressEntity.getLength() != null) {
                            holder.progressLayout.setVisibility(View.VISIBLE);
                            // Byte counts are turned into megabytes, e.g. 3145728 / 1024 / 1024 =
                            // 3.0.
                            float currentSize = progressEntity.getCurrentSize() / 1024f / 1024f;
                            float lenghtSize = progressEntity
                                    .getLength() / 1024f / 1024f;

                            holder.appSizeTv.setText(String.format(mContext.getResources().getString(
                                    R.string.tip_app_download_size), currentSize, lenghtSize));
                            holder.appProgressBar.setProgress(msg.what);
                        }
                    }
                };

                // The service is given the application context rather than the adapter's context.
                service[0] = new DownloadFileServiceUtil(mContext.getApplicationContext(), handler);
                service[0].startDownload(fileName, appInfo.getAzUrl(), CacheUtil.DOWNLOAD_PATH);

            } else if (appInfo.getAppState() == 2) {
                // The same name derived from the URL in getView locates the stored package.
                File file = new File(CacheUtil.DOWNLOAD_PATH + fileName);
                FileUtil.openFile(mContext, file);
            }

            ((AppCenterFragmentTab) mContext).mOperateFlag = true;
        }

    }

}
