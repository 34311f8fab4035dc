/*
 * Covers the message centre. Categories show unread counts; opening a message marks it read and
 * lowers its category's count. The tests also open the centre from the services page, change and
 * reload a push setting, and open a feedback reply. count checks how many categories show a given
 * unread text.
 */
package com.valvanor.jiangsunantong.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.WebActivity;
import com.valvanor.jiangsunantong.ui.feedback.FeedbackDetailActivity;
import com.valvanor.jiangsunantong.ui.message.CommonMsgActivity;

import host.AppHost;

import org.junit.Test;

public class MessageActivityTest extends AppTestBase {

    /**
     * split with limit -1 keeps trailing empty pieces, so each occurrence adds one piece even at
     * the end. For example, "a有1条消息未读b有1条消息未读" gives ["a","b",""], which is 3 pieces and so 2
     * occurrences. The text is used as a regex, which is only correct while it has no regex
     * metacharacters.
     */
    private static int count(String screen, String text) {
        return screen.split(text, -1).length - 1;
    }

    @Test
    public void aCategoryListsItsMessagesAndAMessageOpensItsPageAndIsRead() {
        logIn();
        start(MessageActivity.class);
        waitForText("园区通知");
        // Waits until the category icons have been loaded as bitmaps.
        waitUntil("the icons", () -> ((ImageView) host.find("@id/icon")).getDrawable() instanceof BitmapDrawable);
        // Two categories start with one unread message each.
        assertEquals(2, count(screen(), "有1条消息未读"));
        tap("园区通知");
        waitForScreen(CommonMsgActivity.class);
        waitForText("周六停电");
        assertTrue(screen().contains("未读"));
        tap("周六停电");
        WebActivity page = waitForScreen(WebActivity.class);
        assertTrue(page.getIntent().getStringExtra("url_url").contains("noticeDetail.html?id=n2"));
        host.back();
        waitForScreen(CommonMsgActivity.class);
        waitForText("已读");
        assertFalse(screen().contains("未读"));
        host.back();
        waitForScreen(MessageActivity.class);
        // After the notice is read, only the other category still shows an unread message.
        waitUntil("the read category", () -> count(screen(), "有1条消息未读") == 1);
        host.back();
        waitForScreen(MainActivity.class);
        // Waits for the main screen's requests to finish before checking the park header.
        waitForAnswers();
        assertTrue(screen().contains("南通科创园\n南通市"));
    }

    @Test
    public void theMessageServicesOpenTheMessagesUnderTheirTitle() {
        logIn();
        tap("服务");
        waitForText("个人中心");
        tap("个人中心");
        scrollTo("消息中心");
        tap("消息中心");
        waitForScreen(MessageActivity.class);
        assertEquals("消息", ((TextView) host.find("@id/title_tv")).getText().toString());
        host.back();
        tap("我的消息");
        waitForScreen(MessageActivity.class);
        assertEquals("消息", ((TextView) host.find("@id/title_tv")).getText().toString());
    }

    @Test
    public void thePushSettingsAreLoadedAndASwitchIsSaved() {
        logIn();
        start(MessageActivity.class);
        // The title's right button opens a menu; this item leads to the app push settings.
        tap("@id/title_right_tv");
        tap("@id/id_btn_take_photo");
        waitForScreen(MessageControl.class);
        waitForText("应用提醒");
        tap("@id/switch_park_notice");
        // The switch is saved on the server, and the toast confirms it.
        waitUntil("the answer", () -> "设置成功".equals(AppHost.toast()));
        host.back();
        start(MessageControl.class);
        waitForText("应用提醒");
        ListView list = (ListView) host.find("@id/cc_common_list");
        // The reopened screen reloads the settings: the first row's switch is now off and the
        // second is still on.
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.switch_park_notice)).isChecked());
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.switch_park_notice)).isChecked());

        start(MessageActivity.class);
        tap("@id/title_right_tv");
        // The other menu item opens the SMS settings, which do not list the app reminders.
        tap("@id/id_btn_take_sms");
        waitForScreen(MessageControl.class);
        waitForText("订单短信");
        assertFalse(screen().contains("应用提醒"));
    }

    @Test
    public void aFeedbackReplyOpensItsFeedback() {
        logIn();
        start(MessageActivity.class);
        tap("问题反馈");
        waitForText("反馈已回复");
        tap("反馈已回复");
        waitForScreen(FeedbackDetailActivity.class);
        waitForText("客服：物业已安排维修");
    }
}
