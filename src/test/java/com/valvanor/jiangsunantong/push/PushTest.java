/*
 * Covers push messages from arrival to the screen they open. message builds the Intent that
 * CPushReceiver and CPushIntentService accept, with action 10001 and the JSON payload as bytes,
 * and notifications reads what was posted through the shadow NotificationManager. The tests check
 * four things: a message is dropped while logged out, each payload type maps to its target
 * activity, the app badge is refreshed, and a client id received with action 10002 reaches the
 * backend at login. pushed and get are public and static, so they can be used without an instance.
 */
package com.valvanor.jiangsunantong.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.fenlario.Global;
import com.sun.net.httpserver.HttpServer;
import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.Constants;
import com.valvanor.jiangsunantong.ui.feedback.FeedbackDetailActivity;
import com.valvanor.jiangsunantong.ui.message.CommonMsgActivity;

import java.net.URL;
import java.util.List;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {
    private static final Application app = RuntimeEnvironment.getApplication();

    private static String payload(String type, String url) {
        // Built by plain concatenation with no escaping, so type and url must not contain quotes
        // or backslashes.
        return "{\"type\":\"" + type + "\",\"url\":\"" + url + "\",\"title\":\"新消息\",\"msgId\":\"m0\"}";
    }

    private static Intent message(String type, String url) {
        // Extras go under the keys action, taskid, messageid and payload; the payload is sent as
        // the bytes of the platform default charset.
        return new Intent().putExtra("action", 10001).putExtra("taskid", "t1").putExtra("messageid", "m1").putExtra("payload", payload(type, url).getBytes());
    }

    private static List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Hands the receiver a push message of the type and gives what tapping its notification opens. */
    public static Intent pushed(String type, String url) {
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // All notifications were cancelled just before, so the one at index 0 afterwards comes
        // from this message. Its content intent is read back as the Intent a tap would send.
        new CPushReceiver().onReceive(app, message(type, url));
        return shadowOf(notifications().get(0).contentIntent).getSavedIntent();
    }

    /** The backend's answer to a GET of the path, with the user's token. */
    public static String get(HttpServer server, String path) throws Exception {
        // Appends access_token after ? or &, depending on whether the path already has a query.
        // The whole stream is read as one token, because \A matches only at the start of the
        // input.
        return new Scanner(new URL("http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/" + path
                + (path.contains("?") ? "&" : "?") + "access_token=" + Global.getAccessToken()).openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    private int lastBadge() {
        // Stays -1 if no badge broadcast was seen. Otherwise the loop keeps overwriting it, so the
        // count from the last matching broadcast wins.
        int badge = -1;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                badge = i.getIntExtra("badge_count", -1);
            }
        }
        return badge;
    }

    @Test
    public void aMessageIsDroppedLoggedOutAndLoggedInBecomesANotificationThatOpensItsFeedback() {
        // Handed to the intent service before logIn, the message must leave no notification
        // behind.
        Robolectric.buildIntentService(CPushIntentService.class, message("ProblemFeedBack", "http://x/f?id=fb1")).create().handleIntent();
        assertEquals(0, notifications().size());

        logIn();
        // Waits for the badge of 4 that follows login, then clears the broadcast log so the next
        // check sees only a badge sent after the push.
        waitUntil("the badge", () -> lastBadge() == 4);
        shadowOf(app).clearBroadcastIntents();
        host.push(payload("ProblemFeedBack", "http://x/f?id=fb1"));
        waitUntil("the notification", () -> host.events().contains("notification: 问题反馈 | 消息 :新消息"));
        waitUntil("the badge refreshed", () -> lastBadge() == 4);

        // Tapping removes the notification and opens the feedback detail, which loads its text
        // from the backend.
        host.tapNotification("问题反馈");
        assertEquals(0, notifications().size());
        waitForScreen(FeedbackDetailActivity.class);
        waitForText("东门路灯不亮");
    }

    @Test
    public void eachTypeOpensItsScreen() {
        logIn();
        // Pairs of a payload type and the fully qualified class of the activity its notification
        // opens. SYSTEM is sent with an empty url; every other type gets a URL whose id query is
        // a1.
        String[][] cases = {{"Approve", "com.fenlario.activity.message.BacklogTabActivity"}, {"KaoqinActivity", "com.valvanor.jiangsunantong.ui.kaoqin.KaoqinActivity"},
                {"OfficeShare", "com.fenlario.activity.message.AboutMeActivity"}, {"YY", "com.valvanor.jiangsunantong.ui.message.EcMsgActivity"},
                {"Topic", "com.valvanor.jiangsunantong.ui.topic.FreshDetailActivity"}, {"Activity", "com.valvanor.jiangsunantong.ui.activitx.ActivityDetail3Activity"},
                {"DD", "com.valvanor.jiangsunantong.ui.WebActivity"}, {"SYSTEM", "com.valvanor.jiangsunantong.ui.mine.MessageActivity"}};
        for (String[] c : cases) {
            Intent target = pushed(c[0], c[0].equals("SYSTEM") ? "" : "http://x/d?id=a1");
            assertEquals(c[0], c[1], target.getComponent().getClassName());
            // For Topic, the id from the URL query is passed on as the serializable_data extra.
            if (c[0].equals("Topic")) {
                assertEquals("a1", target.getStringExtra("serializable_data"));
            }
        }
    }

    @Test
    public void aReportMessageOpensTheMessageList() {
        logIn();
        Robolectric.buildIntentService(CPushIntentService.class, message("TopicReport", "")).create().handleIntent();
        assertEquals("举报", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // The saved content intent is started directly instead of tapped; the message list must
        // then show the entry fetched from the backend.
        start(shadowOf(notifications().get(0).contentIntent).getSavedIntent());
        waitForScreen(CommonMsgActivity.class);
        waitForText("举报已处理");
    }

    @Test
    public void theClientIdIsReportedToTheBackend() throws Exception {
        // The flag is reset before the client id arrives and before the login runs; the check
        // endpoint is then expected to report clientId cid-42.
        Constants.isLoginChecked = false;
        new CPushReceiver().onReceive(app, new Intent().putExtra("action", 10002).putExtra("clientid", "cid-42"));
        logIn();
        assertTrue(get(server, "baseinfo/userinfo/check").contains("\"clientId\":\"cid-42\""));
    }
}
