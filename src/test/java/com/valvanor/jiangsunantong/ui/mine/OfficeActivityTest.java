/*
 * Covers the office screen and schedules. My schedule shows the user's own meetings without the
 * colleague's interview. The colleague schedule, reached from the services page, shows the
 * colleague's meetings under their name.
 */
package com.valvanor.jiangsunantong.ui.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.utils.ItemViewUtils;

import org.junit.Test;

public class OfficeActivityTest extends AppTestBase {

    /** The ec token is fetched as the main screen does in office hours. */
    @Test
    public void theOfficeOpensMyScheduleAndAColleaguesScheduleShowsTheirs() {
        MainActivity main = logIn();
        ItemViewUtils.fetchEcToken();
        start(OfficeActivity.class);
        tap("我的日程");
        waitForScreen(ScheduleActivity.class);
        waitForText("项目周会");
        assertFalse(screen().contains("招聘面试"));

        // Pops screens until the main screen is on top again, so the services tab can be tapped.
        while (host.top() != main) {
            host.back();
        }
        tap("服务");
        tap("园区生活");
        scrollTo("同事日程");
        tap("同事日程");
        waitForScreen(Schedule4OtherActivity.class);
        waitForText("招聘面试");
        assertTrue(screen().contains("李娜的日程"));
    }
}
