/*
 * Covers the profile screen. The own profile lists the user's posts, joined topics, favourites and
 * joined activities in tabs, while another user's profile shows only theirs. Changing the cover
 * crops a gallery picture and saves it on the backend, which info reads back.
 */
package com.valvanor.jiangsunantong.ui.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.push.PushTest;
import com.valvanor.jiangsunantong.ui.MainActivity;

import host.AppHost;

import org.junit.Test;

public class PersonalInfoActivityTest extends AppTestBase {

    /**
     * Reads the profile record from the backend to see whether the cover was saved.
     */
    private String info() throws Exception {
        return PushTest.get(server, "social/mobile/personalCenter/getPersonalInfo.json");
    }

    @Test
    public void aProfileShowsItsUsersPostsAndTopicsInTabs() {
        MainActivity main = logIn();
        PersonalInfoActivity.start(main);
        waitForText("园区周边吃什么");
        assertTrue(screen().contains("食堂新出的牛肉面不错。"));
        assertTrue(screen().contains("参与的话题"));
        // Waits separately for the favourites count, which can appear after the posts.
        waitForText("收藏 1");
        tap("参与的活动");
        waitForText("读书分享会");
        assertFalse(screen().contains("春季篮球赛"));
        host.back();

        // Opening the profile with user id u2 shows that user's posts and a "TA" title instead of
        // the user's own.
        PersonalInfoActivity.start(main, "u2");
        waitForText("出一辆自行车，九成新。");
        assertTrue(screen().contains("TA参与的话题"));
        assertFalse(screen().contains("牛肉面"));
        assertFalse(screen().contains("园区周边吃什么"));
    }

    @Test
    public void myCoverIsChangedToACroppedPicture() throws Exception {
        AppHost.photoInGallery();
        PersonalInfoActivity.start(logIn());
        waitForScreen(PersonalInfoActivity.class);
        tap("@id/toolbar"); // the cover's top, clear of the avatar in its middle
        tap("更换封面");
        tap("@id/image_pick_iv");
        tap("完成");
        // Polls the backend because the cover is uploaded and saved in the background.
        waitUntil("the cover saved", () -> {
            try {
                return info().contains("cropped_image_name.jpg");
            } catch (Exception e) {
                // The lambda cannot throw a checked exception, so the failure is wrapped in an
                // unchecked one.
                throw new IllegalStateException(e);
            }
        });
    }
}
