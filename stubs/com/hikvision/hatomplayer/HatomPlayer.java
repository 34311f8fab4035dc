package com.hikvision.hatomplayer;

import android.graphics.SurfaceTexture;

import java.util.Map;

/** Stand-in for the Hikvision player interface (not served by any registry). */
public interface HatomPlayer {
    void setPlayConfig(PlayConfig config);

    void setDataSource(String path, Map<String, String> headers);

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setPlayStatusCallback(PlayCallback.PlayStatusCallback callback);

    /** Opens the stream; blocks, so it is called off the main thread. */
    void start();

    void stop();
}
