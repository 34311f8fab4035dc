/*
 * Drives the score screen end to end. After login it waits for the total and one detail row, then
 * opens the dialog behind the title's right button. It follows one entry to ScoreGetActivity and
 * checks that that screen's button opens WebActivity on the activity list page.
 */
package com.valvanor.jiangsunantong.ui.score;

import static org.junit.Assert.assertTrue;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.WebActivity;

import org.junit.Test;

public class ScoreActivityTest extends AppTestBase {

    @Test
    public void theSumAndDetailsShowAndAWayToEarnLeadsOn() {
        logIn();
        start(ScoreActivity.class);
        waitForText("30");
        waitForText("参加活动  +20");
        tap("@id/title_right_tv");
        assertTrue(host.dialog().contains("每日签到"));
        tap("参加活动");
        waitForScreen(ScoreGetActivity.class);
        assertTrue(screen().contains("去看看"));
        tap("去看看");
        assertTrue(waitForScreen(WebActivity.class).getIntent().getStringExtra("url_url").contains("front/mobile/activityList.html"));
    }
}
