package com.valvanor.jiangsunantong.ui.hikvision;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.push.PushTest;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import org.junit.Test;

public class PreviewActivityTest extends AppTestBase {

    @Test
    public void aStreamWhoseHostDoesNotAnswerShowsTheFailure() throws Exception {
        logIn();
        PrefUtil.setString("LiveIscInfo", PushTest.get(server, "pointnet/api/Camera/GetPreviewUrl?id=cam1&protocol=rtsp"));
        start(PreviewActivity.class);
        ((TextureView) host.find("@id/texture_view")).setSurfaceTexture(new SurfaceTexture(false));
        tap("@id/start");
        waitForText("预览失败");
    }
}
