package com.valvanor.jiangsunantong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.message.CommonMsgActivity;

import org.junit.Test;

public class ToActivityTest extends AppTestBase {

    /**
     * The screen that open backs out to. Each test sets it from logIn before any call to open.
     */
    private MainActivity main;

    /**
     * Backing out first makes every route start from MainActivity. The screen is named by its
     * simple class name, so the string must match the activity class exactly.
     */
    private Intent open(String screen, Runnable route) {
        while (host.top() != main) {
            host.back();
        }
        route.run();
        waitUntil(screen, () -> host.top().getClass().getSimpleName().equals(screen));
        return host.top().getIntent();
    }

    /**
     * Builds a service entry with only the link and the permission; the tests pass null where no
     * permission is named.
     */
    private ServiceDataNew.DataData link(String url, String permission) {
        ServiceDataNew.DataData data = new ServiceDataNew.DataData();
        data.urlMb = url;
        data.permission = permission;
        return data;
    }

    @Test
    public void eachRouteOpensItsScreenWithTheExtrasItReads() {
        main = logIn();
        // Relative pages are expected to be put after this stored base address, and a full address
        // is kept as it is, as the next two checks show.
        String base = PrefUtil.getString("base_smarti_api", "");
        Intent web = open("WebActivity", () -> ToActivity.openWebPage(main, "会议", "front/mobile/meeting.html"));
        assertTrue(web.getStringExtra("url_url").startsWith(base + "front/mobile/meeting.html"));
        assertTrue(screen().contains("会议"));
        assertEquals("http://127.0.0.1:1/x", open("WebActivity", () -> ToActivity.openWebPage(main, "外", "http://127.0.0.1:1/x")).getStringExtra("url_url"));
        // The user's park id, p1 here, is appended with ? to a page with no query, and with &
        // after an existing query such as x=1.
        assertTrue(open("WebActivity", () -> ToActivity.openWebWithParkId(main, "园区", base + "a.html")).getStringExtra("url_url").contains("a.html?parkId=p1"));
        Bundle bundle = new Bundle();
        Intent withBundle = open("WebActivity", () -> ToActivity.openWebPageWithBundle(main, "园区", base + "a.html?x=1", bundle, true));
        assertTrue(withBundle.getStringExtra("url_url").contains("a.html?x=1&parkId=p1"));
        // Each of these routes must put its argument under the extra key its screen reads: a
        // string, an enum read as serializable, or, for account binding, the fixed int 3.
        assertEquals("c1", open("Invite2CompActivity", () -> ToActivity.openInvite2Comp(main, "c1")).getStringExtra("serializable_data"));
        assertEquals("push", open("MessageControl", () -> ToActivity.openMessageControl("push", main)).getStringExtra("type"));
        assertEquals(CommonMsgActivity.Type.BILL, open("CommonMsgActivity", () -> ToActivity.openCommonMsg(main, CommonMsgActivity.Type.BILL)).getSerializableExtra("serializable_key"));
        assertEquals(3, open("BindAccountActivity", () -> ToActivity.openBindAccount(main)).getIntExtra("serializable_data", 0));
        assertEquals("a1", open("HisroryActivityInfo", () -> ToActivity.openActivityInfo(main, "a1")).getStringExtra("activity_id"));
        // The two arrays run in step: routes[i] must open the screen named plain[i], so a new
        // route needs an entry at the same index in both.
        String[] plain = {"MyUseServiceActivity", "FindPwdActivity", "MySmartiActivity", "AboutCcActivity", "FeedbackActivity",
                "LocationActivity", "AddActivityActivity", "AddTopicActivity", "AddFriendsActivity", "AllTopicActivity",
                "AllActivityActivity", "AllSubjectActivity", "AllHotTopicActivity", "CompManagerActivity"};
        Runnable[] routes = {() -> ToActivity.toServiceFix(main), () -> ToActivity.openFindPwd(main), () -> ToActivity.openSmarti(main),
                () -> ToActivity.openAboutCc(main), () -> ToActivity.openFeedback(main), () -> ToActivity.openLocation(main),
                () -> ToActivity.openAddActivity(main), ToActivity::openAddTopic, () -> ToActivity.openAddFriends(main),
                ToActivity::openAllTopics, ToActivity::openAllActivities, () -> ToActivity.openAllSubjects(main),
                () -> ToActivity.openAllHotTopics(main), () -> ToActivity.openCompManager(main)};
        for (int i = 0; i < routes.length; i++) {
            open(plain[i], routes[i]);
        }
        open("RegisterActivity", () -> ToActivity.openRegister(main));
        open("IntroActivity", () -> ToActivity.openIntro(main));
    }

    @Test
    public void serviceLinksAreCheckedForPermissionAndDispatchedByScheme() {
        main = logIn();
        // service_apply is expected to be granted and to open the page. finance_admin is expected
        // to be refused, keeping MainActivity on top and showing the refusal dialog, which back
        // closes before the next link.
        open("WebActivity", () -> ToActivity.handleServiceLink(main, link("front/mobile/meeting.html", "service_apply")));
        open("MainActivity", () -> ToActivity.handleServiceLink(main, link("front/mobile/pay.html", "finance_admin")));
        waitUntil("the refusal", () -> host.dialog() != null && host.dialog().contains("您没有该服务的权限"));
        host.back();
        open("ScoreActivity", () -> ToActivity.handleServiceLink(main, link("ccplus://MyPoints", null)));
        open("ActivityDetail3Activity", () -> ToActivity.handleServiceLink(main, link("ccplus://activityDetail", null)));
        Intent bills = open("BillActivity", () -> ToActivity.dispatchServiceLink(main, link("ccplus://myOrderList", null)));
        assertEquals(false, bills.getBooleanExtra("serializable_key", true));
        assertEquals("消息", open("MessageActivity", () -> ToActivity.dispatchServiceLink(main, link("ccplus://messageList", null))).getStringExtra("serializable_name"));
        open("CcpQrActivity", () -> ToActivity.handleServiceLink(main, link("ccplus://jionURL", null)));
        open("CaptureActivity", () -> ToActivity.handleServiceLink(main, link("ccplus://openScanPaypal", null)));
        // activityList opens no new screen: MainActivity stays on top and must show the text
        // waited for next.
        open("MainActivity", () -> ToActivity.handleServiceLink(main, link("ccplus://activityList", null)));
        waitForText("新鲜事");
    }
}
