/*
 * Tests the register, find-password and bound-phone screens from start to finish against the local
 * server. Verification codes are never delivered to a phone; the server prints them to System.out.
 * The @Before method copies every byte printed to System.out into `console`, codeSentTo then pulls
 * the latest code for a number out of it, and the @After method puts the original stream back.
 * backend() reads server JSON with the current access token, so the tests can check that a change
 * reached the server as well as PrefUtil.
 */
package com.valvanor.jiangsunantong.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlario.Global;
import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.mine.MySmartiActivity;
import com.valvanor.jiangsunantong.ui.park.AllParkActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import host.AppHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Register, find password, and the bound phone's tips and binding. */
public class AccountFormTest extends AppTestBase {
    /**
     * Collects everything printed during one test. JUnit makes a new instance for each test, so
     * the buffer starts empty every time.
     */
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();
    /**
     * The original System.out, saved when the instance is built. It is used both to pass output
     * through and to restore the stream afterwards.
     */
    private final PrintStream out = System.out;

    @Before
    public void readTheConsole() {
        // Every byte goes both to the real console and to the buffer. The method is synchronized
        // so bytes from concurrent writers are added one at a time, and autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true));
    }

    @After
    public void restoreTheConsole() {
        // Without this, later tests would keep printing into the buffer of a test that has already
        // finished.
        System.setOut(out);
    }

    @Test
    public void registeringSendsTheCodeThenRegistersAndLogsIn() {
        start(LoginActivity.class);
        tap("@id/login_register_tv");
        waitForScreen(RegisterActivity.class);
        // This number is already registered, so asking for a code is refused. The second number is
        // new and gets a code.
        host.type("@id/account_mobile_et", "13800000001");
        tap("获取验证码");
        waitForToast("该账号已注册");

        host.type("@id/account_mobile_et", "13900000009");
        tap("获取验证码");
        waitForToast("验证码已发送");
        tap("@id/account_submit_btn");
        // A submit with no code is refused on the device, so the toast is read at once without
        // waiting.
        assertEquals("请输入验证码", AppHost.toast());

        host.type("@id/account_realname_et", "赵六");
        host.type("@id/account_nickname_et", "小六");
        // Uses the latest code printed for this number.
        host.type("@id/account_code_et", codeSentTo("13900000009"));
        host.type("@id/account_password_et", "pw999");
        tap("@id/account_submit_btn");

        // A successful registration also logs the user in: the park list opens and PrefUtil holds
        // the login state and the new real name.
        waitForScreen(AllParkActivity.class);
        assertTrue(PrefUtil.isLoggedIn());
        assertEquals("赵六", PrefUtil.getUser().realname);
    }

    @Test
    public void aNewPasswordIsSetWithTheCodeAndLogsIn() {
        start(LoginActivity.class);
        tap("@id/login_find_pwd_tv");
        waitForScreen(FindPwdActivity.class);
        host.type("@id/account_mobile_et", "13800000001");
        tap("获取验证码");
        waitForToast("验证码已发送");
        // A wrong code must be refused before the correct one is tried, without asking for a new
        // code.
        host.type("@id/account_code_et", "000000");
        host.type("@id/account_password_et", "newpass");
        tap("@id/account_submit_btn");
        waitForToast("验证码错误");

        host.type("@id/account_code_et", codeSentTo("13800000001"));
        tap("@id/account_submit_btn");
        waitForScreen(LoginActivity.class);
        // A successful reset returns to LoginActivity, where the new password must then log the
        // user in.
        assertEquals("密码已重置，请登录", AppHost.toast());

        host.type("@id/login_mobile_et", "13800000001");
        host.type("@id/login_password_et", "newpass");
        tap("@id/login_btn");
        waitForScreen(AllParkActivity.class);
    }

    @Test
    public void theTipsShowTheBoundPhoneAndChangingItBindsTheNewOne() throws IOException {
        openTips();
        tap("更换手机号");
        waitForScreen(BindAccountActivity.class);
        host.type("@id/account_mobile_et", "13900000011");
        tap("获取验证码");
        waitForToast("验证码已发送");
        host.type("@id/account_code_et", codeSentTo("13900000011"));
        tap("@id/account_submit_btn");

        waitForScreen(MySmartiActivity.class);
        assertEquals("绑定成功", AppHost.toast());
        // The new number must be both in the locally saved info and in the server's user check.
        assertEquals("13900000011", PrefUtil.getSmartiInfo().data.user.mobile);
        assertTrue(backend("baseinfo/userinfo/check").contains("\"mobile\":\"13900000011\""));
    }

    @Test
    public void unbindingTheTipsPhoneRemovesItsAccount() throws IOException {
        openTips();
        tap("解除绑定");

        waitForScreen(MySmartiActivity.class);
        assertEquals("解绑成功", AppHost.toast());
        // After unbinding, the saved mobile is the empty string and the server's accounts answer
        // no longer contains "mb".
        assertEquals("", PrefUtil.getSmartiInfo().data.user.mobile);
        assertFalse(backend("baseinfo/userinfo/accounts").contains("mb"));
    }

    private void openTips() {
        logIn();
        start(MySmartiActivity.class);
        tap("@id/phone_verify_wrapper");
        waitForScreen(AccountTipsActivity.class);
        // The tips screen must show the number bound at login before any change is made.
        assertTrue(screen().contains("已绑定手机号：13800000001"));
    }

    private void waitForToast(String text) {
        // toast() may be null before any toast appears, so it is checked first.
        waitUntil(text, () -> AppHost.toast() != null && AppHost.toast().contains(text));
    }

    /** The last code that the stand-in sent to the number: it prints it, as no SMS goes out. */
    private String codeSentTo(String mobile) {
        // The loop keeps the last match, so a number that was sent codes twice gets the newest
        // one. For a console holding "verify code for 1390: 1111" and later "...: 2222", the
        // result is "2222". If nothing was printed, the result is null.
        Matcher m = Pattern.compile("verify code for " + mobile + ": (\\d+)").matcher(console.toString());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private String backend(String path) throws IOException {
        // The access token is read at call time, so it reflects whatever the app has saved most
        // recently.
        URL url = new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/" + path + "?access_token=" + Global.getAccessToken());
        try (Scanner in = new Scanner(url.openStream(), "UTF-8")) {
            // The "\A" delimiter makes next() return the whole body as one token. An empty body
            // makes next() throw.
            return in.useDelimiter("\\A").next();
        }
    }
}
