/*
 * Checks that settings open from the "我的" tab under a back button and the "设置" title and offer
 * logout.
 */
package com.valvanor.jiangsunantong.ui.mine;

import static org.junit.Assert.assertTrue;

import com.valvanor.jiangsunantong.AppTestBase;

import org.junit.Test;

public class SettingsActivityTest extends AppTestBase {

    @Test
    public void theSettingsOpenFromMineUnderTheirTitle() {
        logIn();
        tap("我的");
        tap("@id/me_settings");
        waitForScreen(SettingsActivity.class);
        // The screen text begins with the back button and the title, in that order.
        assertTrue(screen().startsWith("返回\n设置\n"));
        assertTrue(screen().contains("退出登录"));
    }
}
