/*
 * Checks the intro screen that follows the privacy consent on a first start. Its register and
 * login buttons open their screens, and going back from either leaves no activity. Register is
 * hidden when the park list cannot be loaded. The language chosen in LanguageActivity is stored
 * and applied to the intro's resources.
 */
package com.valvanor.jiangsunantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.account.LoginActivity;
import com.valvanor.jiangsunantong.ui.account.RegisterActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import java.util.Locale;

import org.junit.Test;

public class IntroActivityTest extends AppTestBase {

    @Test
    public void withParksTheIntroOffersRegisterAndLoginAndCloses() {
        intro();
        waitForText("注册");
        tap("注册");
        waitForScreen(RegisterActivity.class);
        host.back();
        // Back from RegisterActivity leaves nothing on top, so the intro did not stay underneath
        // it.
        assertNull(host.top());

        host.launchApp();
        waitForScreen(IntroActivity.class);
        tap("登录");
        waitForScreen(LoginActivity.class);
        host.back();
        assertNull(host.top());
    }

    @Test
    public void withoutTheParkListRegisterStaysHidden() {
        host.launchApp();
        // The server is stopped after launch but before consent, so the park list request made
        // after agreeing fails.
        server.stop(0);
        tap("同意");
        waitForScreen(IntroActivity.class);
        // waitForAnswers lets the failed requests finish before the screen text is read.
        waitForAnswers();

        assertFalse(screen().contains("注册"));
        assertTrue(screen().contains("登录"));
    }

    @Test
    public void theChosenLanguageIsStoredAndApplied() {
        intro();
        tap("语言");
        waitForScreen(LanguageActivity.class);
        tap("English");
        tap("保存");
        assertEquals(Locale.ENGLISH.getLanguage(), PrefUtil.getLanguage());
        // Saving may or may not close LanguageActivity itself; going back only when it is still on
        // top handles both cases.
        if (host.top() instanceof LanguageActivity) {
            host.back();
        }

        IntroActivity intro = waitForScreen(IntroActivity.class);
        // The intro shown afterwards runs with the English locale in its configuration.
        assertEquals("en", intro.getResources().getConfiguration().locale.getLanguage());
        assertTrue(screen().contains("English"));
    }

    /** The intro as the app opens it: after the privacy consent on a first start. */
    private void intro() {
        host.launchApp();
        tap("同意");
        waitForScreen(IntroActivity.class);
    }
}
