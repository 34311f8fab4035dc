package com.valvanor.jiangsunantong.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.MainActivity;

import host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TopicScreensTest extends AppTestBase {

    @Test
    public void followedSubjectsOpenTheirPostsAndAnswerOk() {
        MainActivity main = logIn();
        AllSubjectActivity.start(main, true, 7);
        host.settle();
        AllSubjectActivity subjects = waitForScreen(AllSubjectActivity.class);
        waitForText("#园区美食#");
        assertFalse(screen().contains("#通勤攻略#"));

        tap("园区美食#");
        waitForScreen(AllTopicActivity.class);
        waitForText("食堂新出的牛肉面不错。");
        assertFalse(screen().contains("出一辆自行车，九成新。"));

        host.back();
        tap("返回");
        assertTrue(subjects.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(subjects).getResultCode());
    }

    @Test
    public void hotTopicsComeMostPraisedFirstAndOpenTheirPost() {
        logIn();
        openService("热门话题");
        waitForScreen(AllHotTopicActivity.class);
        waitUntil("the list", () -> host.find("@id/cc_hot_topics_comments") != null);
        assertEquals("2", ((TextView) host.find("@id/cc_hot_topics_comments")).getText().toString());

        tap("@id/cc_hot_topics_comments");
        waitForScreen(FreshDetailActivity.class);
        waitForText("食堂新出的牛肉面不错。");
    }

    @Test
    public void aDraftIsPublishedAndAnotherDeleted() {
        logIn();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("publish_topic.db"), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS topic_draft (_id INTEGER PRIMARY KEY AUTOINCREMENT, topic TEXT)");
        db.execSQL("INSERT INTO topic_draft (topic) VALUES ('{\"parkId\":\"p1\",\"topicType\":\"fresh\",\"content\":\"草稿一\"}')");
        db.execSQL("INSERT INTO topic_draft (topic) VALUES ('{\"parkId\":\"p1\",\"topicType\":\"fresh\",\"content\":\"草稿二\"}')");
        db.setVersion(1);
        db.close();

        start(DraftsActivity.class);
        assertTrue(screen().contains("草稿一"));
        tap("草稿二");
        tap("发布");
        waitUntil("published", () -> "发布成功".equals(AppHost.toast()));
        assertFalse(screen().contains("草稿二"));

        tap("草稿一");
        tap("删除");
        assertTrue(host.dialog().contains("确定删除这条草稿吗？"));
        tap("删除");
        assertFalse(screen().contains("草稿一"));

        start(AllTopicActivity.class);
        waitForText("草稿二");
    }
}
