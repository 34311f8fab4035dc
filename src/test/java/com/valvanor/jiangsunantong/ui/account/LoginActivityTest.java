/*
 * Checks the login screen three ways: an empty password is refused on the device, a wrong one
 * shows the server's message, and the right one saves the login, token, park and user before
 * opening the main screen.
 */
package com.valvanor.jiangsunantong.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlario.Global;
import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import host.AppHost;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        start(LoginActivity.class);
        host.type("@id/login_mobile_et", "13800000001");
        tap("@id/login_btn");

        // The refusal happens before any request, so the toast is read at once.
        assertEquals("请输入密码", AppHost.toast());
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(PrefUtil.isLoggedIn());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() {
        start(LoginActivity.class);
        host.type("@id/login_mobile_et", "13800000001");
        host.type("@id/login_password_et", "wrong");
        tap("@id/login_btn");

        // A wrong password needs a server round trip, so the test waits for any toast containing
        // the word for password.
        waitUntil("the answer", () -> AppHost.toast() != null && AppHost.toast().contains("密码"));
        assertTrue(host.top() instanceof LoginActivity);
        assertFalse(PrefUtil.isLoggedIn());
    }

    @Test
    public void theRightPasswordSavesTheLoginAndTheParkAndOpensTheMainScreen() {
        // logIn() returns the MainActivity it reaches. The saved park, user and token are checked
        // after it returns.
        MainActivity main = logIn();

        assertTrue(PrefUtil.isLoggedIn());
        assertFalse(Global.getAccessToken().isEmpty());
        assertEquals("南通科创园", PrefUtil.getCurrentPark().name);
        assertEquals("张伟", PrefUtil.getUser().realname);
        assertTrue(screen().contains("切换园区"));
    }
}
