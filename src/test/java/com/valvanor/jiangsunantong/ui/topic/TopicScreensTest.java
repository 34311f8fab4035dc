/*
 * Tests the topic screens opened from the main screen. It covers followed subjects and their
 * posts, the hot topic list ordered by praise, drafts kept when an unfinished post is left, and
 * publishing a post with a picture. Each test logs in first. Content that loads after its screen
 * appears, such as list rows, pictures and toasts, is waited for with waitUntil rather than
 * asserted at once.
 */
package com.valvanor.jiangsunantong.ui.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.image.ImageMutiPickActivity;
import com.valvanor.jiangsunantong.utils.ToActivity;

import host.AppHost;

import org.junit.Test;

public class TopicScreensTest extends AppTestBase {

    @Test
    public void followedSubjectsOpenTheirPostsAndAnswerOk() {
        MainActivity main = logIn();
        // Started with true and 7, the subject list must show one subject and leave out another.
        AllSubjectActivity.start(main, true, 7);
        host.settle();
        AllSubjectActivity subjects = waitForScreen(AllSubjectActivity.class);
        waitForText("#园区美食#");
        assertFalse(screen().contains("#通勤攻略#"));

        // Opening the subject lists only its own posts: one shows, and a post of another subject
        // does not.
        tap("园区美食#");
        waitForScreen(AllTopicActivity.class);
        waitForText("食堂新出的牛肉面不错。");
        assertFalse(screen().contains("出一辆自行车，九成新。"));

        // Back leaves the post list. The return button then finishes the subject screen with
        // RESULT_OK, which Robolectric's shadow records.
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
        // The comment count view exists only once the rows have loaded. The first row must be the
        // most praised post, showing its author, text, subject, praise count 1 and comment count 2
        // in that order.
        waitUntil("the list", () -> host.find("@id/cc_hot_topics_comments") != null);
        assertEquals("2", ((TextView) host.find("@id/cc_hot_topics_comments")).getText().toString());
        assertTrue(screen(), screen().contains("阿伟\n食堂新出的牛肉面不错。\n美食\n1\n2"));
        // The author's picture arrives after the row. It counts as loaded once the icon holds a
        // BitmapDrawable.
        waitUntil("阿伟's picture", () -> ((ImageView) host.find("@id/icon")).getDrawable() instanceof BitmapDrawable);

        tap("@id/cc_hot_topics_comments");
        waitForScreen(FreshDetailActivity.class);
        waitForText("食堂新出的牛肉面不错。");
    }

    @Test
    public void anUnfinishedPostIsKeptAsADraftAndContinuedFromTheDrafts() {
        logIn();
        // Two posts are started and left with back. Each must be kept as a draft with a toast, so
        // the drafts entry in the settings reads 2.
        for (String post : new String[] {"周末去爬狼山", "草稿二"}) {
            ToActivity.openAddTopic();
            host.settle();
            waitForScreen(AddTopicActivity.class);
            host.type("@id/reply_et", post);
            host.back();
            assertEquals("已存入草稿箱", AppHost.toast());
        }
        tap("我的");
        tap("设置");
        waitUntil("the count", () -> screen().contains("草稿箱\n2"));
        tap("草稿箱");
        waitForScreen(DraftsActivity.class);
        ListView drafts = (ListView) host.find("@id/cc_common_list");
        // A long press is played by calling the list's listener directly on row 0. That row must
        // be the later draft, since deleting it removes the second text.
        drafts.getOnItemLongClickListener().onItemLongClick(drafts, drafts.getChildAt(0), 0, 0);
        tap("删除");
        assertFalse(screen().contains("草稿二"));

        // Opening the remaining draft refills the editor with its text. Publishing it empties the
        // same ListView found above, and the settings count no longer reads 1.
        tap("周末去爬狼山");
        waitForScreen(AddTopicActivity.class);
        assertEquals("周末去爬狼山", ((TextView) host.find("@id/reply_et")).getText().toString());
        tap("发布");
        waitUntil("published", () -> "发布成功".equals(AppHost.toast()));
        waitForScreen(DraftsActivity.class);
        assertEquals(0, drafts.getCount());
        host.back();
        waitUntil("no count", () -> !screen().contains("草稿箱\n1"));
    }

    @Test
    public void aPostIsPublishedWithThePicturesPickedForIt() throws Exception {
        // With one photo placed in the gallery before login, the picker is expected to show
        // exactly one picture.
        AppHost.photoInGallery();
        logIn();
        ToActivity.openAddTopic();
        host.settle();
        waitForScreen(AddTopicActivity.class);
        host.type("@id/reply_et", "园区的樱花开了。");
        tap("添加图片");
        waitForScreen(ImageMutiPickActivity.class);
        waitUntil("the picture", () -> ((GridView) host.find("@id/imagepicker_select_gridview")).getChildCount() == 1);
        GridView pictures = (GridView) host.find("@id/imagepicker_select_gridview");
        // The picture is chosen by an item click on the grid, and the done button's label then
        // carries the count, 1.
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        tap("完成(1)");
        waitForScreen(AddTopicActivity.class);
        assertEquals(1, ((GridView) host.find("@id/topic_image_grid")).getCount());
        tap("发布");
        waitUntil("published", () -> "发布成功".equals(AppHost.toast()));

        // The published post is looked up in the full topic list. Its detail must end up with one
        // picture in the images container, which is null until the detail has loaded, hence the
        // null check first.
        start(AllTopicActivity.class);
        waitForText("园区的樱花开了。");
        tap("园区的樱花开了。");
        waitForScreen(FreshDetailActivity.class);
        waitUntil("the picture", () -> host.find("@id/fresh_detail_images") != null
                && ((ViewGroup) host.find("@id/fresh_detail_images")).getChildCount() == 1);
    }
}
