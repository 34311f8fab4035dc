/*
 * Exercises the detail screen of post t1: its text, comment count and praise toggle, writing a
 * comment and refusing an empty one, deleting one's own comment, replying to and reporting
 * another's, and the full comment list. Every test begins with openPost. The backend helper reads
 * the server's answer directly, to check state that the screen does not show, such as whether the
 * post is praised.
 */
package com.valvanor.jiangsunantong.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlario.Global;
import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.feedback.ReportActivity;

import host.AppHost;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FreshDetailActivityTest extends AppTestBase {

    /**
     * Logs in and starts the screen with t1 as its serializable_data extra. It hands the screen
     * back so that a test can read its views directly, as praiseCount does.
     */
    private FreshDetailActivity openPost() {
        logIn();
        start(new Intent(RuntimeEnvironment.getApplication(), FreshDetailActivity.class).putExtra("serializable_data", "t1"));
        waitForText("下次一起去。");
        waitForText("食堂新出的牛肉面不错。"); // the post and its comments come in answers of their own
        return waitForScreen(FreshDetailActivity.class);
    }

    /**
     * Appends the login token as access_token with an &, so the path given must already carry a
     * query. The \\A delimiter makes Scanner return the whole body as one token; an empty body
     * would make next() throw.
     */
    private String backend(String path) throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/" + path + "&access_token=" + Global.getAccessToken();
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** Scrolls to the last comment, below the post's picture, until the text shows. */
    private void seeLastComment(String text) {
        // The last row is selected again on every check, since rows may still be added after the
        // first try.
        waitUntil(text, () -> {
            ListView list = (ListView) host.find("@id/fresh_detail_list");
            list.setSelection(list.getCount() - 1);
            host.settle();
            return screen().contains(text);
        });
    }

    private String praiseCount(FreshDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.fresh_detail_praise_tv)).getText().toString();
    }

    @Test
    public void thePostShowsItsContentAndItsPraiseTogglesAtTheBackend() throws Exception {
        FreshDetailActivity detail = openPost();
        assertTrue(screen().contains("食堂新出的牛肉面不错。"));
        // The post starts with two comments and one praise; the later tests count from these.
        assertTrue(screen().contains("评论 2"));
        assertEquals("1", praiseCount(detail));

        // The first tap praises the post, turning 1 into 2, and the backend's detail for t1 then
        // reports isPraised true. The second tap withdraws the praise, back to 1.
        tap("@id/fresh_detail_praise_tv");
        waitUntil("praised", () -> praiseCount(detail).equals("2"));
        assertTrue(backend("social/mobile/topic/getNewDetail.json?topicId=t1").contains("\"isPraised\":true"));

        tap("@id/fresh_detail_praise_tv");
        waitUntil("unpraised", () -> praiseCount(detail).equals("1"));
    }

    @Test
    public void aCommentIsWrittenAndAnEmptyOneRefused() {
        openPost();
        tap("@id/fresh_detail_comment_tv");
        waitForScreen(ReplyActivity.class);
        // An empty comment is refused with a toast, and the reply screen stays open for the text
        // typed next.
        tap("@id/reply_send_btn");
        assertEquals("请输入内容", AppHost.toast());

        host.type("@id/reply_et", "我也想吃");
        tap("@id/reply_send_btn");
        // Sending returns to the detail screen, where the new comment comes last and the count
        // goes from 2 to 3.
        waitForScreen(FreshDetailActivity.class);
        seeLastComment("我也想吃");
        waitForText("评论 3");
    }

    @Test
    public void oneOwnCommentIsDeleted() {
        openPost();
        // The user's own comment is found by the time it shows. Deleting it, once confirmed,
        // leaves 1 comment and keeps the other user's one.
        seeLastComment("2026-03-03 12:40:00");
        tap("2026-03-03 12:40:00");
        tap("删除");
        assertTrue(host.dialog().contains("确定删除这条评论吗？"));
        tap("确定");
        waitForText("评论 1");
        assertFalse(screen().contains("下次一起去。"));
        assertTrue(screen().contains("确实好吃！"));
    }

    @Test
    public void anothersCommentIsRepliedToAndReported() {
        openPost();
        // Tapping another user's comment offers reply and report, and the reply screen shows the
        // bracketed name of the person replied to.
        tap("确实好吃！");
        tap("回复");
        waitForScreen(ReplyActivity.class);
        assertTrue(screen().contains("[回复娜娜]"));
        host.type("@id/reply_et", "好的");
        tap("@id/reply_send_btn");
        waitForScreen(FreshDetailActivity.class);
        seeLastComment("好的");

        tap("确实好吃！");
        tap("举报");
        waitForScreen(ReportActivity.class);
        // A report with no type chosen is refused. The types arrive after the screen opens, hence
        // the wait before one is picked.
        tap("@id/report_send_btn");
        assertEquals("请选择举报类型", AppHost.toast());
        waitForText("垃圾广告");
        tap("垃圾广告");
        tap("@id/report_send_btn");
        // The confirmation toast can come a little after the tap, so it is waited for rather than
        // asserted straight away.
        waitUntil("the report sent", () -> "举报已提交".equals(AppHost.toast()));
        waitForScreen(FreshDetailActivity.class);
    }

    @Test
    public void allCommentsAreListedAndARepliedCommentShowsThere() {
        openPost();
        tap("全部评论");
        waitForScreen(AllFreshCommentActivity.class);
        waitForText("确实好吃！");
        assertTrue(screen().contains("下次一起去。"));

        // A reply sent from the full list returns to that list, not to the detail screen, and
        // shows up there.
        tap("确实好吃！");
        tap("回复");
        host.type("@id/reply_et", "周五去");
        tap("@id/reply_send_btn");
        waitForScreen(AllFreshCommentActivity.class);
        waitForText("周五去");
    }
}
