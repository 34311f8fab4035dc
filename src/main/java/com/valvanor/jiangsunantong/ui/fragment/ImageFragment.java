/*
 * Displays one image URL in a zoomable PhotoView inside ImagesActivity. newInstance stores the URL
 * in the arguments, and onCreateView reads it back and starts a Glide load whose listener hides
 * the spinner on either outcome. A tap finishes the hosting activity. A long press shows a
 * one-item dialog whose choice runs saveToAlbum, which fetches the file on the app's thread pool
 * and hands it to ImagesActivity.saveImage on the UI thread.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.image.ImagesActivity;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/** One zoomable picture of ImagesActivity; a tap closes the viewer, a long press offers saving. */
public class ImageFragment extends BaseFragment {
    /**
     * Set in onCreateView from the arguments and read later by saveToAlbum, so saving uses the
     * same URL that was displayed.
     */
    private String url;

    public static ImageFragment newInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        // Keeping the URL in the arguments bundle lets it survive the system recreating the
        // fragment.
        args.putString("serializable_data", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        url = getArguments().getString("serializable_data");
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        final ProgressBar progress = (ProgressBar) view.findViewById(R.id.image_fragment_pb);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.image_fragment_pv);
        Glide.with(this).load(url).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                ToastUtil.show(R.string.failed);
                // Returning false lets Glide go on with its normal failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                progress.setVisibility(View.GONE);
                // Returning false lets Glide put the drawable into the PhotoView.
                return false;
            }
        }).into(photoView);
        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                getActivity().finish();
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showSaveDialog();
                // Returning true consumes the long press.
                return true;
            }
        });
        return view;
    }

    private void showSaveDialog() {
        new AlertDialog.Builder(getActivity())
                .setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1,
                        new String[]{getString(R.string.save_picture)}), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog has a single item, so any choice saves.
                        saveToAlbum();
                    }
                }).show();
    }

    /** Fetches the picture's file (from Glide's cache when it has it) and hands it to the viewer to save. */
    private void saveToAlbum() {
        // The cast requires the host to be ImagesActivity; the activity and the file name are
        // captured before the worker thread starts.
        final ImagesActivity activity = (ImagesActivity) getActivity();
        // The file name is the URL's last path segment: a/b/pic.jpg gives pic.jpg.
        final String name = Uri.parse(url).getLastPathSegment();
        CCApplicationDelegate.getInstance().mThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The blocking get() runs on a pool thread, not the main thread; Glide returns
                    // its cached file when it has one.
                    final File file = Glide.with(activity).downloadOnly().load(url).submit().get();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.saveImage(file, name);
                        }
                    });
                } catch (Exception e) {
                    // Any failure, including an interrupted or failed download, ends in a toast
                    // posted to the UI thread.
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(R.string.failed);
                        }
                    });
                }
            }
        });
    }
}
