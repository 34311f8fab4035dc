/*
 * Covers the fans and followings lists. The user follows a fan back from their own profile, then
 * unfollows them from their own followings, and the list opened again no longer shows them.
 * Another user's followings list shows no follow buttons.
 */
package com.valvanor.jiangsunantong.ui.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import org.junit.Test;

public class FansFollowersActivityTest extends AppTestBase {

    @Test
    public void aFanIsFollowedBackThenUnfollowedFromTheFollowings() {
        MainActivity main = logIn();
        PersonalInfoActivity.start(main, PrefUtil.getUserId());
        waitForScreen(PersonalInfoActivity.class);
        tap("@id/fans_tv");
        waitForText("娜娜");
        assertTrue(screen().contains("我的粉丝"));
        tap("+ 关注");
        waitForText("取消关注");
        host.back();

        // With a null user id the list shows the current user's followings, as the "我的关注" title
        // checked below confirms.
        FansFollowersActivity.start(main, null, true, 3);
        host.settle();
        waitForText("娜娜");
        assertTrue(screen().contains("我的关注"));
        tap("取消关注");
        waitUntil("unfollowed", () -> !screen().contains("娜娜"));
        host.back();

        FansFollowersActivity.start(main, null, true, 3);
        host.settle();
        // Waits for the server's answer before checking an absence, since the name would also be
        // missing before the list loads.
        waitForAnswers();
        assertFalse(screen().contains("娜娜"));
    }

    @Test
    public void anotherUsersFollowingsHaveNoFollowButtons() {
        FansFollowersActivity.start(logIn(), "u2", true, 3);
        host.settle();
        waitForText("阿伟");
        assertTrue(screen().contains("TA的关注"));
        assertFalse(screen().contains("+ 关注"));
    }
}
