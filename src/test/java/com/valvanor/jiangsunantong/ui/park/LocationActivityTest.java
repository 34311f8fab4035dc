/*
 * Covers the park location screen. Before each test the device is placed near the Suzhou park, so
 * that park is the nearest. The tests choose a park from the grouped list, the nearest-park field
 * and the often-used grid, and check the current park saved in PrefUtil and the refresh event
 * posted on EventBus. They also set the default park through the all-parks screen, open the screen
 * with no default set and check that a failed park list keeps the screen open. onPark collects
 * events only while the test is registered.
 */
package com.valvanor.jiangsunantong.ui.park;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;
import android.widget.TextView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ParkRefreshEvent;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.utils.ToActivity;

import host.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LocationActivityTest extends AppTestBase {
    /**
     * Holds the park refresh events received while this test is registered with EventBus.
     */
    private final List<ParkRefreshEvent> events = new ArrayList<>();

    @Subscribe
    public void onPark(ParkRefreshEvent event) {
        events.add(event);
    }

    /** The device stands in Suzhou, by 苏州工业园. */
    @Before
    public void locateTheDevice() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // These coordinates lie close to the Suzhou park and far from the Nantong ones.
        fix.setLatitude(31.32);
        fix.setLongitude(120.72);
        // Stamps the fix with the current time, so it reads as a fresh location.
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled before the fix is simulated.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
    }

    private void openLocation() {
        ToActivity.openLocation(logIn());
        waitForScreen(LocationActivity.class);
        waitForText("苏州工业园");
    }

    @Test
    public void aParkChosenFromTheGroupedListIsSavedAnnouncedAndTheScreenCloses() {
        openLocation();
        // The list is grouped: each city is followed by its parks, in this order.
        assertTrue(screen(), screen().matches("(?s).*南通市\n南通科创园\n南通软件园\n苏州市\n苏州工业园.*"));
        // Registered only around the tap, so the events list holds just the change this tap
        // causes.
        EventBus.getDefault().register(this);
        tap("南通软件园");
        waitForScreen(MainActivity.class);
        EventBus.getDefault().unregister(this);

        assertEquals("南通软件园", PrefUtil.getCurrentPark().name);
        assertEquals("南通软件园", events.get(0).data.name);
        assertEquals(ParkRefreshEvent.Type.change, events.get(0).type);
        // Choosing a park changes only the current park and leaves the default as it was.
        assertEquals("南通科创园", PrefUtil.getDefaultPark().name);
    }

    @Test
    public void theScreenOpensBeforeADefaultParkIsSet() {
        MainActivity main = logIn();
        // Clears the default park, so the screen is opened with none set.
        PrefUtil.saveDefaultPark(null);
        ToActivity.openLocation(main);
        waitForScreen(LocationActivity.class);
        waitForText("苏州工业园");
    }

    @Test
    public void theNearestParkToTheDeviceIsOfferedAndCanBeChosen() {
        openLocation();
        // The nearest-park field fills in once the location and the park list are both known.
        waitUntil("the nearest park", () -> "苏州工业园".equals(text(R.id.cc_loc_park_tv)));
        tap("@id/cc_loc_park_tv");
        waitForScreen(MainActivity.class);
        assertEquals("苏州工业园", PrefUtil.getCurrentPark().name);
    }

    @Test
    public void oftenUsedParksAreBoundThroughAllParksAndChosenFromTheGrid() {
        openLocation();
        tap("+添加");
        waitForScreen(AllParkActivity.class);
        waitForText("添加常用园区");
        waitForText("苏州工业园");
        tap("苏州工业园");
        tap("完成");
        waitForScreen(LocationActivity.class);
        // The newly bound park sits in the grid just before the add button.
        assertTrue(screen(), screen().contains("苏州工业园\n+添加"));

        host.back();
        ToActivity.openLocation(waitForScreen(MainActivity.class));
        LocationActivity again = waitForScreen(LocationActivity.class);
        // On reopening, the often-used parks come back from the server rather than from the
        // previous screen.
        waitUntil("the often-used parks from the server", () -> screen().contains("苏州工业园\n+添加"));
        GridView grid = again.findViewById(R.id.content_listview);
        // The grid has no text to tap through the host, so the test finds the cell whose label
        // matches and clicks it.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((TextView) grid.getChildAt(i).findViewById(R.id.cc_common_parks_item)).getText().toString().equals("苏州工业园")) {
                grid.getChildAt(i).performClick();
            }
        }
        waitForScreen(MainActivity.class);
        assertEquals("苏州工业园", PrefUtil.getCurrentPark().name);
    }

    @Test
    public void theDefaultParkIsSetThroughAllParksAndANoChoiceIsRefused() {
        openLocation();
        tap("查看全部");
        waitForScreen(AllParkActivity.class);
        waitForText("设置默认园区");
        tap("完成");
        // Pressing done with no park chosen is refused with a toast.
        assertEquals("请先选择园区", AppHost.toast());

        waitForText("南通软件园");
        tap("南通软件园");
        tap("完成");
        waitForScreen(LocationActivity.class);
        assertEquals("南通软件园", PrefUtil.getDefaultPark().name);
        assertEquals("南通软件园", text(R.id.cc_default_park_tv));
        // Setting the default leaves the current park as it was.
        assertEquals("南通科创园", PrefUtil.getCurrentPark().name);
    }

    @Test
    public void aFailedParkListKeepsTheScreenAndShowsTheNetworkTip() {
        ToActivity.openLocation(logIn());
        // Stopping the server right after the screen is started makes its park list request fail.
        server.stop(0);
        waitForScreen(LocationActivity.class);
        waitUntil("the tip", () -> "网络异常，请检查网络后重试".equals(AppHost.toast()));
        assertTrue(host.top() instanceof LocationActivity);
    }

    /**
     * Reads the text of a view on the screen currently on top.
     */
    private String text(int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }
}
