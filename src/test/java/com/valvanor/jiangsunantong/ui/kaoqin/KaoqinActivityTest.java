/*
 * Tests the attendance screen opened from a push: a clock-in is refused with a toast at one
 * position and recorded at another. Each position is fed through Robolectric's LocationManager
 * shadow before the screen starts. The same push intent is started twice, both times after the ec
 * token is in preferences.
 */
package com.valvanor.jiangsunantong.ui.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.push.PushTest;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class KaoqinActivityTest extends AppTestBase {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Simulates a GPS fix at these coordinates, stamped with the current clock time.
     */
    private void at(double lat, double lon) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** Opened from the attendance push, the screen clocks in only inside the company's place. */
    @Test
    public void aClockInIsRefusedOutsideThePlaceAndRecordedInsideIt() {
        logIn();
        Intent tapped = PushTest.pushed("KaoqinActivity", "");
        // The screen is started only once ec_token in PrefUtil is non-empty.
        waitUntil("the ec token", () -> !PrefUtil.getString("ec_token", "").isEmpty());

        at(31.90, 120.80);
        start(tapped);
        waitForText("今天还没有打卡");
        tap("@id/kq_clock_btn");
        waitUntil("the refusal", () -> "不在考勤范围内".equals(AppHost.toast()));
        host.back();

        at(31.98, 120.89);
        start(tapped);
        // 31.983 on screen shows that the new fix reached the screen before the clock tap.
        waitForText("31.983");
        tap("@id/kq_clock_btn");
        waitForText("打卡成功");
        assertEquals("打卡成功", AppHost.toast());
        assertFalse(screen().contains("今天还没有打卡"));
    }
}
