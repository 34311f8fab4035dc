/*
 * Tests the activity detail, discovery and all-activities screens. openActivity() posts a new
 * activity for park p1 straight to the server with the logged-in token, and day() supplies its
 * dates relative to now. This lets tests create activities that are open for sign-up or fill
 * several pages of the list. The tests check member counts, joining and leaving, comments, park
 * filtering, review and detail navigation, and paging with refresh.
 */
package com.valvanor.jiangsunantong.ui.activitx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlario.Global;
import com.valvanor.jiangsunantong.AppTestBase;

import host.AppHost;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Scanner;

import org.junit.Test;

public class ActivityDetail3ActivityTest extends AppTestBase {

    private static String day(int fromToday) {
        // Formats now plus the given number of days in the default time zone, using 86400000 ms
        // per day. The long literal keeps the product from overflowing int. Negative values give
        // past dates, so day(-1) is this time yesterday.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + fromToday * 86400000L));
    }

    /** Puts an activity of park p1 open for sign-up at the backend, as its organiser would; answers its id. */
    private String openActivity(String name) throws Exception {
        // Sign-up runs from yesterday to ten days ahead and the event from day 20 to day 21, so
        // the activity is open for sign-up now and has no joiners.
        String json = "{\"parkId\":\"p1\",\"name\":\"" + name + "\",\"location\":\"湖边\",\"isRegistration\":1,\"joiners\":[],"
                + "\"registrationStartTime\":\"" + day(-1) + "\",\"registrationEndTime\":\"" + day(10) + "\","
                + "\"startTime\":\"" + day(20) + "\",\"endTime\":\"" + day(21) + "\"}";
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getAddress().getPort()
                + "/mobile/social/mobile/activity/createOrUpdateActivity.json").openConnection();
        // Enabling output makes the connection send a POST with the form body below.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // A form-encoded body carrying the token and the URL-encoded activity JSON.
            out.write(("access_token=" + Global.getAccessToken() + "&activity=" + URLEncoder.encode(json, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        String answer = new Scanner(c.getInputStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        // The leading .* is greedy and "." skips line breaks, so this takes the last "id" value on
        // a single-line answer. For {"data":{"id":"x9"}} it returns x9. With no match the whole
        // answer comes back unchanged.
        return answer.replaceAll(".*\"id\":\"([^\"]+)\".*", "$1");
    }

    @Test
    public void anEndedActivityShowsItsDetailMembersAndTakesComments() {
        logIn();
        // a1 is an activity that has already ended and has one joiner, so the join button is
        // disabled and shows the ended text.
        ActivityDetail3Activity.start(host.top(), "a1");
        host.settle();
        waitForText("已有1人报名");
        assertTrue(screen().contains("春季篮球赛"));
        assertTrue(screen().contains("科创园球场"));
        assertTrue(screen().contains("已有1人报名"));
        assertTrue(screen().contains("娜娜"));
        assertEquals("活动已结束", ((TextView) host.find("@id/ac_detail_join_btn")).getText().toString());
        assertFalse(host.find("@id/ac_detail_join_btn").isEnabled());
        ListView comments = (ListView) host.find("@id/ac_detail_list");
        // Scrolling the list lays out the first comment row so its text can be found.
        comments.setSelection(1);
        waitForText("娜娜：几点集合？");

        // An empty comment is refused on the device, so the toast is read at once.
        tap("@id/ac_detail_send_btn");
        assertEquals("请输入内容", AppHost.toast());
        host.type("@id/ac_detail_comment_et", "我来加油");
        tap("@id/ac_detail_send_btn");
        comments.setSelection(2);
        waitForText("阿伟：我来加油");
    }

    @Test
    public void anOpenActivityIsJoinedAndLeft() throws Exception {
        logIn();
        // The new activity starts with no joiners, so the count is 0. Joining raises it to 1 and
        // shows the user, and leaving brings it back.
        ActivityDetail3Activity.start(host.top(), openActivity("夏季徒步"));
        host.settle();
        waitForText("已有0人报名");
        tap("我要报名");
        waitUntil("joined", () -> "已报名".equals(AppHost.toast()));
        waitForText("已有1人报名");
        waitForText("阿伟");

        tap("取消报名");
        waitUntil("left", () -> "已取消报名".equals(AppHost.toast()));
        waitForText("已有0人报名");
        assertFalse(screen().contains("阿伟"));
    }

    @Test
    public void theDiscoveryTabListsTheParksActivitiesWithTheirReviewAndDetail() {
        logIn();
        // The discovery tab lists only the current park's activities, so an activity from another
        // park must be absent.
        tap("发现");
        waitForText("春季篮球赛");
        assertTrue(screen().contains("读书分享会"));
        assertFalse(screen().contains("软件园开放日"));
        for (String tab : new String[] {"全部", "体育", "文化"}) {
            assertTrue(tab, screen().contains(tab));
        }

        tap("活动回顾");
        waitForScreen(HisroryActivityInfo.class);
        waitForText("读书分享会回顾");
        host.back();

        tap("春季篮球赛");
        waitForScreen(ActivityDetail3Activity.class);
        waitForText("三人篮球赛，欢迎报名。");
    }

    @Test
    public void allActivitiesPageOnScrollingAndRefresh() throws Exception {
        logIn();
        for (int i = 1; i <= 10; i++) {
            openActivity("徒步" + i);
        }
        openService("全部活动");
        waitForScreen(AllActivityActivity.class);
        waitForText("徒步1");
        RecyclerView list = (RecyclerView) host.find("@id/cc_common_list");
        // The adapter holds one row more than the activities, so the first page has 10.
        assertEquals(10, list.getAdapter().getItemCount() - 1);

        list.scrollBy(0, 20000);
        // Scrolling to the end loads the next page, bringing the total to 12, which includes
        // activities already on the server.
        waitUntil("the second page", () -> list.getAdapter().getItemCount() - 1 == 12);

        // After one more activity is added, a refresh must reload only the first page, so the
        // count returns to 10 rather than growing.
        openActivity("新的徒步");
        ((SwipeRefreshLayout.OnRefreshListener) ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments().get(0)).onRefresh();
        waitUntil("the first page again", () -> list.getAdapter().getItemCount() - 1 == 10);
    }
}
