/*
 * Checks that uploading a face needs a photo first, and that once one is taken the upload closes
 * the screen and the server's user record holds both photo fields.
 */
package com.valvanor.jiangsunantong.ui.facecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenlario.Global;
import com.valvanor.jiangsunantong.AppTestBase;

import host.AppHost;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;

public class FaceCheckActivityTest extends AppTestBase {

    @Test
    public void aFacePhotoTakenWithTheCameraIsUploaded() throws Exception {
        logIn();
        // Here start() returns the launched activity, which is kept so the test can notice when it
        // leaves the top.
        FaceCheckActivity face = (FaceCheckActivity) start(FaceCheckActivity.class);
        tap("上传");
        assertEquals("请先拍摄人脸照片", AppHost.toast());

        // Takes the photo inside the test environment, so the second upload has a picture to send.
        tap("拍摄人脸照片");
        tap("上传");

        waitUntil("the upload", () -> host.top() != face);
        assertEquals("人脸信息已上传", AppHost.toast());
        String user = get("baseinfo/userinfo/check");
        // The user record must hold a photo path under files/ and a userFace value starting with
        // the expected prefix.
        assertTrue(user, user.contains("\"photo\":\"files/") && user.contains("\"userFace\":\"/9j/"));
    }

    private String get(String path) throws Exception {
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/" + path + "?access_token=" + Global.getAccessToken());
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
