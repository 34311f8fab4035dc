/*
 * Gives a logged-in state an "expired" token and opens a screen that calls the server. The test
 * expects DialogActivity with the re-login message. Choosing to log in again must open
 * SplashActivity, clear the login flag and leave the access token empty.
 */
package com.valvanor.jiangsunantong.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlario.Global;
import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.SplashActivity;
import com.valvanor.jiangsunantong.ui.message.EcMsgActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DialogActivityTest extends AppTestBase {

    @Test
    public void anExpiredTokenIsToldAndLeadsBackToTheStart() {
        Global.saveToken(RuntimeEnvironment.getApplication(), "expired");
        PrefUtil.setLoginState(true);
        start(EcMsgActivity.class);

        waitForScreen(DialogActivity.class);
        waitForText("您的登录已过期，请重新登录。");
        tap("重新登录");

        waitForScreen(SplashActivity.class);
        assertFalse(PrefUtil.isLoggedIn());
        assertEquals("", Global.getAccessToken());
    }
}
