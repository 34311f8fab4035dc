/*
 * Starts MainFirstActivity with booleanType set, which must lead straight to MessageActivity,
 * titled by its serializable_name extra, with its list loaded. Going back must return to
 * MainFirstActivity, which is then expected to show the update dialog.
 */
package com.valvanor.jiangsunantong.uinew;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.mine.MessageActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainFirstActivityTest extends AppTestBase {

    @Test
    public void itsIntentOpensTheMessagesAndItOffersTheUpdate() {
        logIn();
        start(new Intent(RuntimeEnvironment.getApplication(), MainFirstActivity.class).putExtra("booleanType", true));
        MessageActivity messages = waitForScreen(MessageActivity.class);
        assertEquals("消息", messages.getIntent().getStringExtra("serializable_name"));
        waitForText("园区通知");
        host.back();
        waitForScreen(MainFirstActivity.class);
        waitUntil("the update offer", () -> host.dialog() != null && host.dialog().contains("修复已知问题"));
    }
}
