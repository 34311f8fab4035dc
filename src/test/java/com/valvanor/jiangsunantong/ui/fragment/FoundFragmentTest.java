/*
 * Exercises the 发现 tab: the 活动/话题/新鲜事 strip and the add popup; praising, opening, publishing,
 * reloading and deleting 新鲜事 posts; the 关注 list; reloads after a park switch; the favourites
 * screen; and one user's page. A post is found by its text, then the test climbs to the card that
 * is a direct child of a RecyclerView. Praise counts are read from that card's praise TextView.
 * The expected lists depend on which posts the server gives for the chosen park and user.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.mine.MineColleActivity;
import com.valvanor.jiangsunantong.ui.mine.PersonalInfoActivity;
import com.valvanor.jiangsunantong.ui.park.LocationActivity;
import com.valvanor.jiangsunantong.ui.topic.AddTopicActivity;
import com.valvanor.jiangsunantong.ui.topic.FreshDetailActivity;

import host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FoundFragmentTest extends AppTestBase {

    /** The card of the waterfall that shows the text. */
    private View card(String text) {
        // Walks up from the view that shows the text until its parent is a RecyclerView; if the
        // text is not inside one, the cast fails once the walk reaches the view root.
        View v = host.find(text);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * The praise count as the card shows it, e.g. "0" before a praise tap and "1" after.
     */
    private String praiseOf(String text) {
        return ((TextView) card(text).findViewById(R.id.praise_in_waterfall_tv)).getText().toString();
    }

    @Test
    public void theTabStripShowsThePagesAndThePlusOpensTheTypePopup() {
        logIn();
        tap("发现");
        for (String tab : new String[] {"活动", "话题", "新鲜事"}) {
            assertTrue(tab, screen().contains(tab));
        }
        tap("@id/cc_found_add");
        assertTrue(host.dialog().contains("发布活动"));
        tap("发动态");
        waitForScreen(AddTopicActivity.class);
    }

    @Test
    public void thePostsOfTheParkArePraisedAndOpened() {
        logIn();
        tap("发现");
        tap("新鲜事");
        waitForText("食堂新出的牛肉面不错。");
        assertTrue(screen().contains("出一辆自行车，九成新。"));
        // 软件园今天的晚霞。 shows only after switching to 南通软件园 (see choosingAnotherParkReloadsThePosts),
        // so it must be absent under the first park.
        assertFalse(screen().contains("软件园今天的晚霞。"));
        assertEquals("0", praiseOf("出一辆自行车，九成新。"));

        // Clicking the praise view inside the card praises the post; clicking the card itself,
        // below, opens FreshDetailActivity.
        card("出一辆自行车，九成新。").findViewById(R.id.praise_in_waterfall_tv).performClick();
        waitUntil("praised", () -> praiseOf("出一辆自行车，九成新。").equals("1"));

        card("出一辆自行车，九成新。").performClick();
        host.settle();
        waitForScreen(FreshDetailActivity.class);
        waitForText("出一辆自行车，九成新。");
        assertEquals("1", ((TextView) host.find("@id/fresh_detail_praise_tv")).getText().toString());
        tap("@id/fresh_detail_praise_tv");
        // Unpraising in the detail must carry back to the list: after back, the card reads 0
        // again.
        waitUntil("unpraised", () -> ((TextView) host.find("@id/fresh_detail_praise_tv")).getText().toString().equals("0"));
        host.back();
        assertEquals("0", praiseOf("出一辆自行车，九成新。"));
    }

    @Test
    public void aPullReloadsThePostsWithOnePublishedMeanwhile() {
        logIn();
        tap("发现");
        tap("新鲜事");
        waitForText("食堂新出的牛肉面不错。");
        tap("@id/cc_found_add");
        tap("发动态");
        host.type("@id/reply_et", "园区的樱花开了。");
        tap("发布");
        waitUntil("published", () -> "发布成功".equals(AppHost.toast()));
        // The card's parent is the posts RecyclerView; publishing alone leaves it at 3 items, and
        // only the pull reload raises it to 4, with the new post at position 3.
        RecyclerView posts = (RecyclerView) card("出一辆自行车，九成新。").getParent();
        assertEquals(3, posts.getAdapter().getItemCount());
        host.pull(null);
        waitUntil("the reload", () -> posts.getAdapter().getItemCount() == 4);
        posts.scrollToPosition(3);
        waitForText("园区的樱花开了。");
    }

    /** Beside 全部, 关注 lists the posts of the people whom the user follows. */
    @Test
    public void theFollowedTabListsThePostsOfThePeopleFollowed() {
        logIn();
        tap("发现");
        tap("新鲜事");
        waitForText("食堂新出的牛肉面不错。");
        tap("关注");
        // split with limit -1 yields one more piece than there are occurrences, so length 3 means
        // the text shows twice (under both 全部 and 关注), and length 2 means it shows once.
        waitUntil("the followed posts", () -> screen().split("周五园区有跳蚤市场，欢迎来逛。", -1).length == 3);
        assertEquals(2, screen().split("食堂新出的牛肉面不错。", -1).length);
    }

    @Test
    public void choosingAnotherParkReloadsThePosts() {
        logIn();
        tap("发现");
        tap("新鲜事");
        tap("关注");
        waitForText("周五园区有跳蚤市场，欢迎来逛。");
        tap("首页");
        tap("切换园区");
        waitForScreen(LocationActivity.class);
        tap("南通软件园");
        waitForScreen(MainActivity.class);
        tap("发现");
        // Length 3 again: after the switch, the new park's post shows in both lists, while both of
        // the old park's posts are gone.
        waitUntil("both lists reloaded", () -> screen().split("软件园今天的晚霞。", -1).length == 3);
        assertFalse(screen().contains("周五园区有跳蚤市场，欢迎来逛。"));
        assertFalse(screen().contains("食堂新出的牛肉面不错。"));
    }

    /**
     * Switches park through 首页's 切换园区 and returns to 发现, so the tab shows what it loaded for the
     * new park.
     */
    private void chooseParkAndFind(String park) {
        tap("首页");
        tap("切换园区");
        waitForScreen(LocationActivity.class);
        tap(park);
        waitForScreen(MainActivity.class);
        tap("发现");
    }

    /** 活动's label pages are the chosen park's own, after a change of park and back. */
    @Test
    public void theActivityPagesFollowTheChosenPark() {
        logIn();
        tap("发现");
        waitForText("全部\n体育\n文化\n春季篮球赛");
        chooseParkAndFind("南通软件园");
        // Under 南通软件园 the labels start 全部, 文化, and 软件园开放日 must show twice on screen (split length
        // 3), with neither of 南通科创园's activities present.
        waitUntil("软件园's pages", () -> screen().contains("全部\n文化\n软件园开放日")
                && screen().split("软件园开放日", -1).length == 3);
        assertFalse(screen().contains("春季篮球赛"));
        assertFalse(screen().contains("读书分享会"));
        chooseParkAndFind("南通科创园");
        waitForText("全部\n体育\n文化\n春季篮球赛");
        waitForText("读书分享会");
        assertFalse(screen().contains("软件园开放日"));
    }

    @Test
    public void onlyOnesOwnPostIsDeletedByALongPress() {
        logIn();
        tap("发现");
        tap("新鲜事");
        waitForText("出一辆自行车，九成新。");
        // performLongClick returns false when no handler consumed the press, so another user's
        // post offers nothing; String.valueOf keeps the check working when no dialog is open.
        assertFalse(card("出一辆自行车，九成新。").performLongClick());
        assertFalse(String.valueOf(host.dialog()).contains("确定删除这条新鲜事吗？"));

        // The user's own post: the long press opens the delete confirmation, and 删除 removes only
        // that post.
        card("食堂新出的牛肉面不错。").performLongClick();
        host.settle();
        assertTrue(host.dialog().contains("确定删除这条新鲜事吗？"));
        tap("删除");
        waitUntil("deleted", () -> !screen().contains("食堂新出的牛肉面不错。"));
        assertTrue(screen().contains("出一辆自行车，九成新。"));
    }

    @Test
    public void theFavouritesShowTheKeptPostsAndAnswerOk() {
        // MineColleActivity is started from the logged-in MainActivity with 5; it must list only
        // the kept post and finish with RESULT_OK on 返回.
        MineColleActivity.start(logIn(), 5);
        host.settle();
        MineColleActivity colle = waitForScreen(MineColleActivity.class);
        host.waitFor(1000);
        assertTrue(screen().contains("我的收藏"));
        waitForText("出一辆自行车，九成新。");
        assertFalse(screen().contains("食堂新出的牛肉面不错。"));
        tap("返回");
        assertEquals(Activity.RESULT_OK, shadowOf(colle).getResultCode());
    }

    @Test
    public void aUsersPageShowsOnlyTheirPosts() {
        logIn();
        // serializable_data carries the user id u2; that page lists u2's post but not the
        // logged-in user's own 牛肉面 post.
        start(new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class).putExtra("serializable_data", "u2"));
        waitForText("出一辆自行车，九成新。");
        assertFalse(screen().contains("食堂新出的牛肉面不错。"));
    }
}
