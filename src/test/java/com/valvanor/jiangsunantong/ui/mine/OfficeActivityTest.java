package com.valvanor.jiangsunantong.ui.mine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.utils.ItemViewUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class OfficeActivityTest extends AppTestBase {

    /** The ec token is fetched as the main screen does in office hours. */
    @Test
    public void theOfficeOpensMyScheduleAndAnothersScheduleShowsTheirs() {
        logIn();
        ItemViewUtils.fetchEcToken();
        start(OfficeActivity.class);
        tap("我的日程");
        waitForScreen(ScheduleActivity.class);
        waitForText("项目周会");
        assertFalse(screen().contains("招聘面试"));

        start(new Intent(RuntimeEnvironment.getApplication(), Schedule4OtherActivity.class).putExtra("userId", "u2").putExtra("name", "李娜"));
        waitForText("招聘面试");
        assertTrue(screen().contains("李娜的日程"));
    }
}
