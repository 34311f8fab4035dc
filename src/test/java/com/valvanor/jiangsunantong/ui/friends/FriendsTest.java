/*
 * Checks the friend screens. Searching from 添加好友 with an empty query gives a toast, while a search
 * by phone number finds a person. That person's card offers 添加好友, which is answered with a refusal
 * toast. A request is accepted from a card opened through ToActivity.openFriendInfoWithName, and a
 * colleague's card opened through ToActivity.openColleagueInfo shows the company name.
 */
package com.valvanor.jiangsunantong.ui.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.utils.ToActivity;

import host.AppHost;

import org.junit.Test;

public class FriendsTest extends AppTestBase {

    @Test
    public void aSearchedPersonsCardOffersToAddThem() {
        logIn();
        openService("添加好友");
        waitForScreen(AddFriendsActivity.class);
        // An empty search box is refused with a toast.
        tap("@id/org_search_btn");
        assertEquals("请输入手机号或姓名", AppHost.toast());

        host.type("@id/org_search_et", "13800000003");
        tap("@id/org_search_btn");
        waitForText("王强");
        tap("王强");
        waitForScreen(FriendInfoActivity.class);
        waitForText("邮箱：wangqiang@example.com");
        tap("添加好友");
        waitUntil("the answer", () -> "不能添加该好友".equals(AppHost.toast()));
    }

    @Test
    public void aRequestIsAcceptedFromTheCardAndAColleaguesCardShowsTheCompany() {
        MainActivity main = logIn();
        ToActivity.openFriendInfoWithName(main, "u3", "f2", "王强", false);
        waitForScreen(FriendInfoActivity.class);
        waitForText("手机：13800000003");
        tap("接受好友申请");
        waitUntil("the answer", () -> "操作成功".equals(AppHost.toast()));
        // Once the request is accepted, the accept button is gone from the card.
        assertFalse(screen().contains("接受好友申请"));

        host.back();
        ToActivity.openColleagueInfo(waitForScreen(MainActivity.class), "u2", "南通星辰科技有限公司", false, true);
        waitForScreen(FriendInfoActivity.class);
        waitForText("手机：13800000002");
        assertTrue(screen().contains("南通星辰科技有限公司"));
    }
}
