/*
 * Logs in, opens the 我的 tab and checks that it shows the user's name above the company name, then
 * taps each entry and checks which activity class comes on top.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.MainActivity;

import org.junit.Test;

public class MeFragmentTest extends AppTestBase {

    @Test
    public void theMineTabShowsTheUserAndOpensEachEntry() {
        logIn();
        tap("我的");
        // Waits for the company name so the screen check runs only once the tab has loaded.
        waitForText("南通星辰科技有限公司");
        assertTrue(screen().contains("张伟\n南通星辰科技有限公司"));
        String[][] entries = {{"张伟", "PersonalInfoActivity"}, {"账号与资料", "MySmartiActivity"},
                {"我的消息", "MessageActivity"}, {"我的订单", "BillActivity"}, {"我的积分", "ScoreActivity"},
                {"我的收藏", "MineColleActivity"}, {"二维码", "CcpQrActivity"}, {"设置", "SettingsActivity"},
                {"意见反馈", "FeedbackActivity"}};
        for (String[] entry : entries) {
            tap(entry[0]);
            // The tapped label is the failure message, so a mismatch names the entry.
            assertEquals(entry[0], entry[1], host.top().getClass().getSimpleName());
            // Backs out to MainActivity, however many screens the entry opened, so each tap starts
            // from the tab.
            while (!(host.top() instanceof MainActivity)) {
                host.back();
            }
        }
    }
}
