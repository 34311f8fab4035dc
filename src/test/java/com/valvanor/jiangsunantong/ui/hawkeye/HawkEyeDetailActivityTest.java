/*
 * Opens a 鹰眼 issue from its service list and, on HawkEyeDetailActivity, praises it, then replies
 * through HawkEyeReplyActivity. It then deletes a reply picked by its timestamp, checking that the
 * comment count goes from 2 to 1 and the praise count stays at 1.
 */
package com.valvanor.jiangsunantong.ui.hawkeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valvanor.jiangsunantong.AppTestBase;

import org.junit.Test;

public class HawkEyeDetailActivityTest extends AppTestBase {

    @Test
    public void anIssueIsPraisedRepliedToAndItsOwnReplyDeleted() {
        logIn();
        openService("鹰眼");
        waitForText("东门路灯不亮。");
        tap("东门路灯不亮。");
        waitForScreen(HawkEyeDetailActivity.class);
        waitForText("已报物业。");
        assertTrue(screen().contains("东门路灯不亮。"));
        // The same TextView is read again at the end, so the praise must still read 1 after the
        // reply round trip and the delete.
        TextView praise = (TextView) host.find("@id/fresh_detail_praise_tv");
        tap("@id/fresh_detail_praise_tv");
        waitUntil("praised", () -> praise.getText().toString().equals("1"));

        tap("@id/fresh_detail_comment_tv");
        waitForScreen(HawkEyeReplyActivity.class);
        host.type("@id/reply_et", "谢谢处理");
        tap("@id/reply_send_btn");
        waitForScreen(HawkEyeDetailActivity.class);
        waitForText("谢谢处理");
        waitForText("评论 2");

        tap("2026-03-06 21:00:00");
        tap("删除");
        tap("确定");
        waitForText("评论 1");
        assertFalse(screen().contains("已报物业。"));
        assertEquals("1", praise.getText().toString());
    }
}
