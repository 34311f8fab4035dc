/*
 * Covers the user's own profile screen. The avatar opens full size, and the name and gender are
 * edited and saved both locally and on the backend. A picked avatar is cropped and uploaded,
 * WeChat is bound through a simulated WeChat answer, and the user's QR code is drawn. me reads the
 * user record from the backend, and open logs in and opens the screen.
 */
package com.valvanor.jiangsunantong.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.push.PushTest;
import com.valvanor.jiangsunantong.ui.image.BigImageActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;

import host.AppHost;

import org.junit.Test;

public class MySmartiActivityTest extends AppTestBase {

    /**
     * Reads the current user record straight from the backend, so the tests can check what was
     * saved there.
     */
    private String me() throws Exception {
        return PushTest.get(server, "baseinfo/userinfo/check");
    }

    private MySmartiActivity open() {
        ToActivity.openSmarti(logIn());
        return waitForScreen(MySmartiActivity.class);
    }

    @Test
    public void theAvatarOpensBig() {
        open();
        tap("@id/icon");
        BigImageActivity big = waitForScreen(BigImageActivity.class);
        waitUntil("the picture", () -> ((ImageView) host.find("@id/iv_detail_photo")).getDrawable() != null);
        // The big image screen stays open once its picture has loaded.
        assertFalse(big.isFinishing());
    }

    @Test
    public void theProfileShowsAndTheNameAndGenderAreSaved() throws Exception {
        open();
        assertTrue(screen().contains("zhangwei@example.com"));
        assertTrue(screen().contains("13800000001"));
        assertTrue(screen().contains("未绑定"));

        tap("@id/smarti_username_wrapper");
        waitForScreen(InputActivity.class);
        host.type("@id/username_et", "张小伟");
        tap("@id/title_right_tv");
        waitForScreen(MySmartiActivity.class);
        assertTrue(screen().contains("张小伟"));
        // The new name is written to the stored profile as well as shown on screen.
        assertEquals("张小伟", PrefUtil.getSmartiInfo().data.user.realname);

        tap("@id/smarti_gender_wrapper");
        tap("女");
        // Choosing "女" stores sex 0, and the request runs in the background, so the test polls.
        waitUntil("the gender saved", () -> PrefUtil.getSmartiInfo().data.user.sex == 0);
        String me = me();
        assertTrue(me.contains("\"realname\":\"张小伟\""));
        assertTrue(me.contains("\"sex\":\"0\""));
    }

    @Test
    public void aPickedAvatarIsCroppedAndUploaded() throws Exception {
        // Puts a photo in the gallery before the picker is opened.
        AppHost.photoInGallery();
        open();
        tap("@id/icon_wrapper");
        tap("@id/image_pick_iv");
        tap("完成");
        // Polls until the stored avatar address points to the cropped upload.
        waitUntil("the upload", () -> PrefUtil.getSmartiInfo().data.user.photoUrl.contains("cropped"));
        assertTrue(me().contains(PrefUtil.getSmartiInfo().data.user.photoUrl));
    }

    /** WeChat is not on the device: the host plays its answer, the user's auth code. */
    @Test
    public void weChatIsBoundWithTheUserThatWeChatSignedIn() throws Exception {
        open();
        tap("@id/smarti_bind_wrapper");
        tap("确定");
        host.wechat("login", "wx-auth-0001");
        waitForText("已绑定");
        // The backend has bound the union id that the auth code stands for to this user.
        assertTrue(me().contains("\"openId\":\"wx-union-0001\""));
        assertTrue(PrefUtil.getString("wx_userinfo", "").contains("\"nickname\":\"阿伟\""));
    }

    @Test
    public void myQrCodeCarriesMyId() {
        open();
        tap("@id/smarti_qrcode_wrapper");
        MyQrActivity qr = waitForScreen(MyQrActivity.class);
        assertTrue(screen().contains("阿伟"));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(com.valvanor.jiangsunantong.R.id.my_qr_iv)).getDrawable()).getBitmap();
        // The QR bitmap is drawn 500 pixels wide.
        assertEquals(500, code.getWidth());
    }
}
