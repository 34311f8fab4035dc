/*
 * Drives the settings screen, reached from the 我的 tab, through the base class's log-in, tap and
 * wait helpers. The first test checks that a cache file makes the size row non-zero, that clearing
 * it empties the row and deletes the file, and that log-out lands on the intro with no
 * MainActivity instance left. The second test checks that each row opens its own screen, that the
 * policy page gets the park in its URL, and that 检查新版本 ends in an update dialog.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.IntroActivity;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.mine.SettingsActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import host.AppHost;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CCSettingFragmentTest extends AppTestBase {

    private void openSettings() {
        logIn();
        tap("我的");
        tap("设置");
        waitForScreen(SettingsActivity.class);
    }

    @Test
    public void theCacheIsMeasuredAndClearedAndLogOutReturnsToTheIntro() throws Exception {
        // A 2048-byte file written into the app's cache dir before the screen opens, so the size
        // row cannot read 0KB until it is cleared; its modification time is set one minute back.
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        cached.setLastModified(System.currentTimeMillis() - 60000);
        openSettings();
        assertFalse(screen().contains("清除缓存\n0KB"));
        tap("清除缓存");
        tap("确定");
        waitUntil("cleared", () -> "缓存已清除".equals(AppHost.toast()));
        assertTrue(screen().contains("清除缓存\n0KB"));
        assertFalse(cached.exists());

        tap("退出登录");
        tap("确定");
        waitForScreen(IntroActivity.class);
        assertFalse(PrefUtil.isLoggedIn());
        // After log-out, MainActivity.getInstance() is null, and a back press from the intro
        // leaves no activity on top.
        assertEquals(null, MainActivity.getInstance());
        host.back();
        assertEquals(null, host.top());
    }

    @Test
    public void theRowsOpenTheirScreens() {
        openSettings();
        String[][] rows = {{"消息设置", "MessageActivity"}, {"语言", "LanguageActivity"}, {"关于", "AboutCcActivity"},
                {"修改密码", "FindPwdActivity"}, {"意见反馈", "FeedbackActivity"}, {"草稿箱", "DraftsActivity"},
                {"用户协议与隐私政策", "WebActivity"}};
        // Each row is tapped, the opened screen is checked by simple class name, and back is
        // pressed until SettingsActivity is on top again, so the next row starts from the same
        // screen.
        for (String[] row : rows) {
            tap(row[0]);
            assertEquals(row[0], row[1], host.top().getClass().getSimpleName());
            while (!(host.top() instanceof SettingsActivity)) {
                host.back();
            }
        }
        tap("用户协议与隐私政策");
        // The policy WebActivity's url_url extra must carry parkId=p1 in its query.
        assertTrue(host.top().getIntent().getStringExtra("url_url").contains("/admin/AppPrivacy.html?parkId=p1"));
        host.back();
        tap("检查新版本");
        host.back();
        waitUntil("the update offer", () -> host.dialog() != null && host.dialog().contains("修复已知问题"));
    }
}
