package com.fenlario.common.utils;

import android.widget.ProgressBar;

/** Downloads a file while a progress bar shows how far it got. */
public interface FileLoader {

    interface OnLoadCompleteListener {
        /** The file is there; the bar's tag holds its path. */
        void onLoadComplete(ProgressBar progressBar);
    }

    void download(String url, ProgressBar progressBar);

    void setOnLoadCompleteListener(OnLoadCompleteListener listener);
}
