/*
 * Tests the home tab, ServiceFragment. It covers the park's sections and the screens they open,
 * the add popup's quick services, the reload after a park switch, two sections of the same type
 * each opening their own entries, the netError empty state for an empty answer, and a
 * pull-to-refresh retry after the server was stopped and restarted. The home is one RecyclerView,
 * content_listview, which see scrolls to a section index. The test reads ServiceFragment's
 * footerViews, homeDataCallback and emptyView directly, and takes the base class's server both for
 * its port and for the restart.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import backend.BackendServer;
import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.adapterps.HomeOfficeServiceGridAdatper;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.WebActivity;
import com.valvanor.jiangsunantong.ui.park.LocationActivity;
import com.valvanor.jiangsunantong.ui.servicx.MoreServiceActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;
import com.valvanor.jiangsunantong.widget.AdapterEmptyView;

import host.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ServiceFragmentTest extends AppTestBase {

    /** Scrolls the home to its section at this position until the text shows. */
    private void see(int section, String text) {
        waitUntil(text, () -> {
            ((RecyclerView) host.find("@id/content_listview")).scrollToPosition(section);
            host.settle();
            return screen().contains(text);
        });
    }

    @Test
    public void theHomeShowsTheParksSectionsAndOpensThem() {
        logIn();
        see(0, "企业服务\n会议室预订\n访客登记\n企业办公\n园区活动\n更多\n体育\n春季篮球赛");
        // 园区热点 lies further down and must not be on screen yet.
        assertFalse(screen().contains("园区热点"));
        // the home's other sections come in their own answers: the finger scrolls once they are all
        // handled, so that none changes the page under it
        waitUntil("the sections below", () -> host.find("@id/content_listview").canScrollVertically(1) && answered());
        host.waitFor(40);
        host.scroll(null);
        waitForText("园区热点\n更多\n科创园春季招商启动\n园区停电通知");
        host.scroll("@id/content_listview");
        waitForText("生活服务");
        assertTrue(screen().contains("园区定制水杯\n39.00元\n优惠价格:29.00元"));
        tap("更多"); // 办公用品's, the lowest on the screen
        waitForScreen(WebActivity.class);
        // The shop page is checked through the host's recorded events: its URL carries a token
        // query parameter and its title is 园区优选.
        waitUntil("the shop's page", () -> host.events().toString().contains("30buymobile/index.html?token="));
        assertTrue(host.events().toString().contains("(title: 园区优选)"));
        host.back();
        // The iamge_view icon opens MoreServiceActivity, which lists the 园区生活 services.
        tap("@id/iamge_view");
        waitForScreen(MoreServiceActivity.class);
        waitForText("班车查询");
        assertTrue(screen().contains("园区生活\n食堂菜单\n班车查询"));
        host.back();
        see(1, "会议室预订");
        tap("会议室预订");
        WebActivity web = waitForScreen(WebActivity.class);
        // The meeting entry's url_url extra points at front/mobile/meeting.html.
        assertTrue(web.getIntent().getStringExtra("url_url").contains("front/mobile/meeting.html"));
    }

    @Test
    public void theAddPopupOffersTheQuickServices() {
        logIn();
        tap("@id/toolbar_add");
        waitUntil("the popup", () -> host.dialog() != null && host.dialog().contains("食堂菜单 | 班车查询"));
        // The tap waits until the popup's icon holds a BitmapDrawable, so it comes after the icons
        // are set.
        waitUntil("the icons", () -> ((ImageView) host.find("@id/cc_mine_app_icon")).getDrawable() instanceof BitmapDrawable);
        tap("班车查询");
        WebActivity web = waitForScreen(WebActivity.class);
        assertTrue(web.getIntent().getStringExtra("url_url").contains("front/mobile/bus.html"));
    }

    @Test
    public void choosingAnotherParkReloadsTheHome() {
        logIn();
        tap("切换园区");
        waitForScreen(LocationActivity.class);
        tap("南通软件园");
        waitForScreen(MainActivity.class);

        see(5, "办公绿植");
        // The choice is stored in PrefUtil as the current park, and 园区定制水杯, from the default
        // park's home, no longer shows.
        assertEquals("南通软件园", PrefUtil.getCurrentPark().name);
        assertTrue(screen().contains("南通软件园"));
        assertFalse(screen().contains("园区定制水杯"));
    }

    @Test
    public void twoSectionsOfAKindEachShowAndOpenTheirOwnEntries() throws Exception {
        // The icon JSON field points at the test server's own port, so the grid images are served
        // by it.
        String icon = "\"icon\":\"http://127.0.0.1:" + server.getAddress().getPort() + "/files/b51.png\"";
        // addToPage(0, ...) adds three sections: two cascade_2_column sections, x1 and x2, with
        // three children each, and one thirty_2_column section named 园区优选.
        addToPage(0, twoColumns("x1", icon), twoColumns("x2", icon),
                "{\"id\":\"x3\",\"name\":\"园区优选\",\"type\":\"thirty_2_column\",\"prototypeEntity\":{\"treeType1\":\"url\",\"url\":\"thirtybuy/web/index/index\"}}");
        MainActivity main = logIn();
        ServiceFragment home = (ServiceFragment) main.getSupportFragmentManager().findFragmentByTag("service");
        List<View> shops = new ArrayList<>(), firstPictures = new ArrayList<>();
        // Each poll rebuilds both lists from footerViews. A section counts as a shop when its grid
        // has a HomeOfficeServiceGridAdatper with items, and its iv_left picture is kept when its
        // line_view is visible. The wait ends with exactly two filled shops.
        waitUntil("both shops filled", () -> {
            shops.clear();
            firstPictures.clear();
            for (View section : home.footerViews) {
                View grid = section.findViewById(R.id.cc_service_app_grid), line = section.findViewById(R.id.line_view);
                if (grid instanceof GridView && ((GridView) grid).getAdapter() instanceof HomeOfficeServiceGridAdatper && ((GridView) grid).getCount() > 0)
                    shops.add(grid);
                if (line != null && line.getVisibility() == View.VISIBLE)
                    firstPictures.add(section.findViewById(R.id.iv_left));
            }
            return shops.size() == 2;
        });
        assertEquals(2, firstPictures.size());
        // Tapping the first section's left picture opens MoreServiceActivity for that section's
        // first child, x1a, passed as serializable_data.
        firstPictures.get(0).performClick();
        assertEquals("x1a", waitForScreen(MoreServiceActivity.class).getIntent().getStringExtra("serializable_data"));
    }

    /**
     * Builds one cascade_2_column section as JSON; for id x1 the children are x1a, x1b and x1c,
     * each named by its id and carrying the given icon field. A comma is added before every child
     * except the first.
     */
    private static String twoColumns(String id, String icon) {
        StringBuilder children = new StringBuilder();
        for (String child : new String[] {"a", "b", "c"})
            children.append(children.length() > 0 ? "," : "").append("{\"id\":\"" + id + child + "\",\"name\":\"" + id + child + "\"," + icon + ",\"prototypeEntity\":{}}");
        return "{\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"type\":\"cascade_2_column\",\"prototypeEntity\":{\"treeType1\":\"catalog\"},\"children\":[" + children + "]}";
    }

    @Test
    public void anEmptyAnswerShowsTheNetworkError() {
        MainActivity main = logIn();
        ServiceFragment home = (ServiceFragment) main.getSupportFragmentManager().findFragmentByTag("service");
        // Calls the home data callback directly with null for both arguments; the empty view must
        // switch to netError.
        home.homeDataCallback.success(null, null);
        assertEquals(AdapterEmptyView.State.netError, home.emptyView.getState());
    }

    @Test
    public void aFailedLoadIsRetriedByPullingToRefresh() throws Exception {
        MainActivity main = logIn();
        int port = server.getAddress().getPort();
        // The port is kept before stopping, so the server can be restarted at the same address.
        server.stop(0);
        ServiceFragment home = (ServiceFragment) main.getSupportFragmentManager().findFragmentByTag("service");
        home.loadData();
        // After the failed load, a toast asks for a pull to refresh, and section 3 still lacks its
        // news.
        waitUntil("the error", () -> "网络错误,下拉刷新重试".equals(AppHost.toast()));
        ((RecyclerView) host.find("@id/content_listview")).scrollToPosition(3);
        host.waitFor(200);
        assertFalse(screen().contains("科创园春季招商启动"));

        // Restarts the server on the same port with the same stub data, then refreshes the way a
        // pull would: the swipe indicator is set to refreshing and onRefresh is called.
        server = BackendServer.start(port, "stubs/backend/data");
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) host.find("@id/swipe_layout");
        swipe.setRefreshing(true);
        home.onRefresh();
        see(3, "科创园春季招商启动");
    }
}
