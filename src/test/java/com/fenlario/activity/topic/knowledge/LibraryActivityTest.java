/*
 * Walks the knowledge library in one test: the storage permission request, the topic list, a
 * topic's detail with its attachment, a reply that is posted and shown, and then a deletion. The
 * address book is opened first, before the library starts.
 */
package com.fenlario.activity.topic.knowledge;

import static org.junit.Assert.assertTrue;

import com.fenlario.activity.topic.TopicDetailActivity;
import com.fenlario.activity.topic.TopicReleaseActivity;
import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.utils.ItemViewUtils;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import org.junit.Test;

public class LibraryActivityTest extends AppTestBase {

    @Test
    public void theLibraryListsItsTopicsAfterTheStoragePermissionAndATopicIsRepliedTo() {
        logIn();
        ItemViewUtils.fetchEcToken();
        waitUntil("the ec token", () -> !PrefUtil.getString("ec_token", "").isEmpty());
        openService("企业通讯录"); // the address book knows the user, who may delete their own posts
        waitForText("李娜");
        // Leaves the address book before the library is started.
        host.back();
        start(LibraryActivity.class);
        waitForText("园区访客登记办法");
        // The host records events, and the permission request shows up among them.
        assertTrue(host.events().toString().contains("WRITE_EXTERNAL_STORAGE"));
        assertTrue(screen().contains("会议室预订须知"));

        tap("园区访客登记办法");
        waitForScreen(TopicDetailActivity.class);
        waitForText("收到");
        assertTrue(screen().contains("访客请在前台登记身份证件"));
        assertTrue(screen().contains("访客登记表.pdf"));

        // The comment button opens the reply screen, which returns to the detail after sending.
        tap("@id/fresh_detail_comment_tv");
        waitForScreen(TopicReleaseActivity.class);
        host.type("@id/reply_et", "已经照办");
        tap("@id/reply_send_btn");
        waitForScreen(TopicDetailActivity.class);
        waitForText("已经照办");

        tap("@id/delete_reply_tv");
        tap("确定");
        // Polls until the topic text has left the screen, failing after five seconds.
        waitUntil("the post gone", () -> !screen().contains("访客请在前台登记身份证件"));
    }
}
