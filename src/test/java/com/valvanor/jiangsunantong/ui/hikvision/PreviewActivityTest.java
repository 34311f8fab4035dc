/*
 * Opens the 园区大门监控 service and checks that PreviewActivity gets channelId cam1 and starts playing:
 * the texture view's keep-screen-on flag turns on, and neither the failure text nor the start
 * prompt shows.
 */
package com.valvanor.jiangsunantong.ui.hikvision;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.valvanor.jiangsunantong.AppTestBase;

import org.junit.Test;

public class PreviewActivityTest extends AppTestBase {

    @Test
    public void aCameraServicePlaysTheStreamThatTheParkGives() {
        logIn();
        openService("园区大门监控");
        PreviewActivity preview = waitForScreen(PreviewActivity.class);
        assertEquals("cam1", preview.getIntent().getStringExtra("channelId"));
        View texture = host.find("@id/texture_view");
        waitUntil("the play start", texture::getKeepScreenOn);
        assertFalse(screen().contains("预览失败"));
        assertFalse(screen().contains("开始预览"));
    }
}
