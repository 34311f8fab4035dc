/*
 * Turns the single-choice picture grid of ImagePickActivity into a multi-choice one by overriding
 * its grid setup, preview, finish and refresh hooks. Taps toggle paths in selectedPaths, which
 * both the check boxes and the result read.
 */
package com.valvanor.jiangsunantong.ui.image;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.utils.ToastUtil;

import java.util.ArrayList;

/**
 * 选择多张图片: up to MAX_COUNT pictures from the device's albums. The result carries their file
 * paths, in the order chosen, as the string list "serializable_data".
 */
public class ImageMutiPickActivity extends ImagePickActivity {
    /**
     * Highest number of pictures that can be chosen at once.
     */
    static final int MAX_COUNT = 9;

    public MultiChoiceAdapter multiChoiceAdapter;
    /**
     * Insertion order is the order of the result list and of the preview.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();

    @Override
    protected void setUpGrid() {
        ButterKnife.bind(this);
        multiChoiceAdapter = new MultiChoiceAdapter();
        mGridView.setAdapter(multiChoiceAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mTempList.get(position).path;
                // remove returning true means the picture was already chosen, so the tap unchecks
                // it; otherwise it is added only below the limit. With 9 chosen, tapping a tenth
                // shows the limit toast and changes nothing.
                if (!selectedPaths.remove(path)) {
                    if (selectedPaths.size() >= MAX_COUNT) {
                        ToastUtil.showText(getString(R.string.image_pick_max, MAX_COUNT));
                        return;
                    }
                    selectedPaths.add(path);
                }
                // The finish button shows the count, e.g. "(3)" after three picks.
                mTb.getRightTv().setText(getString(R.string.finish) + "(" + selectedPaths.size() + ")");
                multiChoiceAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected String[] selectedUrls() {
        String[] urls = new String[selectedPaths.size()];
        for (int i = 0; i < urls.length; i++)
            urls[i] = "file://" + selectedPaths.get(i);
        return urls;
    }

    @Override
    protected void onDone() {
        // Finishing with nothing chosen only shows a toast and keeps the screen open.
        if (selectedPaths.isEmpty()) {
            ToastUtil.show(R.string.select_picture);
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra("serializable_data", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void refreshGrid() {
        multiChoiceAdapter.notifyDataSetChanged();
    }

    public class MultiChoiceAdapter extends BaseAdapter {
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
            // A cell is checked when its path is in selectedPaths, so checks survive a folder
            // change.
            return bindCell(position, convertView, parent, selectedPaths.contains(mTempList.get(position).path));
        }
    }
}
