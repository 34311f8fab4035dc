/*
 * Tests EcMsgActivity opened from the YY push: the unread count for each category, a count lowered
 * after a message is read, and each category opening its own list screen. Both tests go through
 * openFromPush, which logs in, waits for the ec token, starts the push intent and waits for a 4 to
 * show.
 */
package com.valvanor.jiangsunantong.ui.message;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlario.activity.message.AboutMeActivity;
import com.fenlario.activity.message.AppMessageActivity;
import com.fenlario.activity.message.BacklogTabActivity;
import com.fenlario.activity.message.TaskToReadActivity;
import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.push.PushTest;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import org.junit.Test;

public class EcMsgActivityTest extends AppTestBase {

    /** Opened from the app push, as a user reaches it with the ec token fetched. */
    private void openFromPush() {
        logIn();
        Intent tapped = PushTest.pushed("YY", "");
        waitUntil("the ec token", () -> !PrefUtil.getString("ec_token", "").isEmpty());
        start(tapped);
        waitForScreen(EcMsgActivity.class);
        // 4 is the 与我相关 unread count, so once it shows, the counts have loaded.
        waitForText("4");
    }

    @Test
    public void theUnreadCountsShowAndReadingAMessageLowersThem() {
        openFromPush();
        assertTrue(screen().contains("与我相关\n4\n邮件、任务、文档\n1\n待办\n1\n应用\n1"));
        tap("邮件、任务、文档");
        waitForScreen(TaskToReadActivity.class);
        waitForText("三月排班表");
        tap("三月排班表");
        waitForText("行政部共享了《三月排班表》。");
        host.back();
        host.back();
        waitForScreen(EcMsgActivity.class);
        // Reading one 邮件、任务、文档 item lowers 与我相关 from 4 to 3 and removes that category's count of
        // 1, while 待办 keeps its 1.
        waitUntil("the counts again", () -> screen().contains("与我相关\n3\n邮件、任务、文档\n待办\n1"));
    }

    @Test
    public void eachCategoryListsItsItems() {
        openFromPush();
        tap("与我相关");
        waitForScreen(AboutMeActivity.class);
        waitForText("周六停电");
        assertTrue(screen().contains("三月排班表") && screen().contains("访客预约"));
        host.back();
        tap("待办");
        waitForScreen(BacklogTabActivity.class);
        waitForText("请假申请");
        host.back();
        tap("应用");
        waitForScreen(AppMessageActivity.class);
        waitForText("访客预约");
        assertTrue(!screen().contains("周六停电"));
    }
}
