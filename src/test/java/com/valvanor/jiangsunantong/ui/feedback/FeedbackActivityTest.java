/*
 * Checks that feedback with empty text is refused and that the chosen type and text reach the
 * server's list of the user's feedback. Also checks that a feedback detail shows its replies and
 * accepts a new one.
 */
package com.valvanor.jiangsunantong.ui.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Spinner;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.push.PushTest;
import com.valvanor.jiangsunantong.utils.ToActivity;

import host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FeedbackActivityTest extends AppTestBase {

    @Test
    public void anEmptyTextIsRefusedAndTheChosenTypeAndTextAreSent() throws Exception {
        // logIn() returns the main screen, which is used as the context for opening feedback.
        ToActivity.openFeedback(logIn());
        waitForScreen(FeedbackActivity.class);
        waitForText("设施报修");
        tap("@id/feedback_submit_btn");
        assertEquals("输入内容不能为空", AppHost.toast());
        ((Spinner) host.find("@id/feedback_type_sp")).setSelection(1);
        host.type("@id/feedback_content_et", "电梯有异响");
        tap("@id/feedback_submit_btn");
        waitUntil("the screen closed", () -> !(host.top() instanceof FeedbackActivity));
        // Reads the user's feedback list back from the server.
        String mine = PushTest.get(server, "basefunc/basfFeedback/myFeedbacklist");
        assertTrue(mine.contains("电梯有异响"));
        assertTrue(mine.contains("k2"));
    }

    @Test
    public void theDetailShowsTheRepliesAndTakesOne() {
        logIn();
        // The detail screen takes the feedback id from the serializable_data extra.
        start(new Intent(RuntimeEnvironment.getApplication(), FeedbackDetailActivity.class).putExtra("serializable_data", "fb1"));
        waitForText("物业已安排维修");
        assertTrue(screen().contains("东门路灯不亮"));
        host.type("@id/feedback_reply_et", "谢谢");
        tap("@id/feedback_reply_btn");
        waitForText("我：谢谢");
    }
}
