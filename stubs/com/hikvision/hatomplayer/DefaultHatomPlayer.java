package com.hikvision.hatomplayer;

import android.graphics.SurfaceTexture;
import android.net.Uri;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Map;

/**
 * Stand-in for the Hikvision player (not served by any registry). The player is a device, so this
 * one decodes no video: start checks that there is a surface and a stream address whose host
 * accepts a connection, and reports a play start (SUCCESS) or a failure (FAILED) through the
 * callback. The play config (hardware decoding, private data) has nothing to act on here.
 */
public class DefaultHatomPlayer implements HatomPlayer {
    private PlayConfig config = new PlayConfig();
    private String path;
    private SurfaceTexture surfaceTexture;
    private PlayCallback.PlayStatusCallback callback;

    @Override
    public void setPlayConfig(PlayConfig config) {
        this.config = config;
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        this.path = path;
    }

    @Override
    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public void setPlayStatusCallback(PlayCallback.PlayStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void start() {
        Uri uri = path == null ? null : Uri.parse(path);
        if (uri == null || uri.getHost() == null) {
            report(PlayCallback.Status.FAILED, "no stream address");
            return;
        }
        if (surfaceTexture == null) {
            report(PlayCallback.Status.FAILED, "no surface");
            return;
        }
        int port = uri.getPort() != -1 ? uri.getPort() : "rtsp".equals(uri.getScheme()) ? 554 : 80;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), 5000);
        } catch (IOException e) {
            report(PlayCallback.Status.FAILED, e.getMessage());
            return;
        }
        report(PlayCallback.Status.SUCCESS, path);
    }

    @Override
    public void stop() {
        // the surface is let go; the next start needs a new one
        surfaceTexture = null;
    }

    private void report(PlayCallback.Status status, String message) {
        if (callback != null) {
            callback.onPlayerStatus(status, message);
        }
    }
}
