/*
 * Tests the services tab of the main screen and the service screens it leads to: section order and
 * headings, opening web and in-app services, the recently used list, choosing favourite services,
 * search, and the full service list. openServices() logs in and waits for the tab's last section
 * to load. check() ticks a service's checkbox by walking up from its label. A test can add a
 * section to the page before opening by calling addToPage.
 */
package com.valvanor.jiangsunantong.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.model.ServiceDataNew;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.WebActivity;
import com.valvanor.jiangsunantong.ui.activitx.ActivityDetail3Activity;
import com.valvanor.jiangsunantong.ui.mine.OfficeActivity;
import com.valvanor.jiangsunantong.ui.score.ScoreActivity;
import com.valvanor.jiangsunantong.ui.servicx.MyUseServiceActivity;
import com.valvanor.jiangsunantong.ui.servicx.RecentylyServiceActivity;
import com.valvanor.jiangsunantong.ui.servicx.SearchServiceActivity;
import com.valvanor.jiangsunantong.ui.servicx.ServiceListActivity;

import host.AppHost;

import org.junit.Test;

public class AllServiceFragmentTest extends AppTestBase {

    private void openServices() {
        logIn();
        tap("服务");
        waitForText("班车查询");
    }

    @Test
    public void aServiceOpensItsPageAndCountsAsRecentlyUsed() {
        openServices();
        // The sections and their services must appear in this order, one per line.
        assertTrue(screen().contains("企业服务\n会议室预订\n访客登记\n企业办公\n园区生活\n食堂菜单\n班车查询"));
        tap("园区生活");
        // The bus service is below the visible area of its section, so it is scrolled into view
        // before tapping.
        scrollTo("班车查询");
        tap("班车查询");
        WebActivity web = waitForScreen(WebActivity.class);
        // A web service opens WebActivity with the service's page in the url_url extra.
        assertTrue(web.getIntent().getStringExtra("url_url").contains("front/mobile/bus.html"));
        host.back();

        ((RecyclerView) host.find("@id/content_listview_data")).scrollToPosition(0); // back up to 最近使用
        tap("@id/tv_more_use");
        waitForScreen(RecentylyServiceActivity.class);
        // Opening the bus service must put it in the recently used list.
        waitForText("班车查询");
    }

    @Test
    public void theWholeServicesSectionHasItsOwnHeading() {
        openServices();
        assertTrue(screen(), screen().contains("全部服务\n更多\n会议室预订\n访客登记\n企业办公"));
    }

    @Test
    public void aSecondFolderSectionShowsItsOwnServicesAndNoOtherSectionsHeading() throws Exception {
        // Adds a second folder section with category cat2 to the page before the tab loads, so it
        // appears next to the existing sections.
        addToPage(1, "{\"id\":\"x4\",\"name\":\"园区生活\",\"type\":\"folder_3_column\",\"categoryId\":\"cat2\",\"prototypeEntity\":{\"treeType1\":\"service\"}}");
        openServices();
        // The services fragment is looked up by the tag "message".
        AllServiceFragment services = (AllServiceFragment) ((MainActivity) host.top()).getSupportFragmentManager().findFragmentByTag("message");
        View folder = null;
        // Keeps the last section view that holds the grid. If no section has one, folder stays
        // null.
        for (View section : services.footerViews)
            folder = section.findViewById(R.id.gv_lately_use_grid) != null ? section : folder;
        assertEquals("食堂菜单", ((ServiceDataNew.DataData) ((GridView) folder.findViewById(R.id.gv_lately_use_grid)).getAdapter().getItem(0)).name);
        // The second folder shows its own services with its heading row hidden.
        assertEquals(View.GONE, folder.findViewById(R.id.relate_layout).getVisibility());
    }

    @Test
    public void theParksAppServicesOpenTheAppsOwnScreens() {
        openServices();
        tap("企业办公");
        waitForScreen(OfficeActivity.class);
        host.back();
        tap("个人中心");
        scrollTo("我的积分");
        tap("我的积分");
        waitForScreen(ScoreActivity.class);
        host.back();
        tap("园区工具");
        tap("篮球赛报名");
        waitForScreen(ActivityDetail3Activity.class);
        waitForText("三人篮球赛，欢迎报名。");
    }

    @Test
    public void myServicesAreChosenFromAllAndSaved() {
        openServices();
        tap("@id/cc_service_fix");
        waitForScreen(MyUseServiceActivity.class);
        waitForText("班车查询");
        // Reads the title bar's colour. ColorUtils.calculateContrast needs an opaque background
        // and throws otherwise.
        int bar = ((ColorDrawable) host.find("@id/titlebar").getBackground()).getColor();
        for (String text : new String[] {"@id/title_tv", "@id/title_right_tv"}) {
            // Each title text must reach a contrast ratio of at least 4.5 against the bar.
            assertTrue(text, ColorUtils.calculateContrast(((TextView) host.find(text)).getCurrentTextColor(), bar) >= 4.5);
        }
        check("食堂菜单");
        check("班车查询");
        tap("确定");

        waitUntil("my services saved", () -> host.top() instanceof MainActivity);
        assertEquals("设置成功", AppHost.toast());
        // After saving, the favourites show the two chosen services in the order they were
        // checked, right after the add entry, and the previous first favourite is gone.
        waitUntil("my services shown", () -> screen().contains("我的收藏\n添加\n食堂菜单\n班车查询\n"));
        assertFalse(screen().contains("添加\n会议室预订"));
    }

    @Test
    public void searchFindsServicesByName() {
        openServices();
        tap("搜索服务");
        waitForScreen(SearchServiceActivity.class);
        host.type("@id/search_et", "班车");
        // Starts the search with the enter key. A name with no match gives a toast instead of
        // results.
        host.enter();
        waitForText("班车查询");
        assertFalse(screen().contains("食堂菜单"));

        host.type("@id/search_et", "没有的");
        host.enter();
        waitUntil("no result", () -> "没有相关结果".equals(AppHost.toast()));
    }

    @Test
    public void everyServiceIsListedInTheWholeListAndOpens() {
        logIn();
        openService("服务大全");
        waitForScreen(ServiceListActivity.class);
        waitForText("企业办公");
        // The full list shows every service in one section, in this order.
        assertTrue(screen().contains("全部服务\n会议室预订\n访客登记\n食堂菜单\n班车查询\n企业办公\n人脸录入"));
        tap("班车查询");
        assertTrue(waitForScreen(WebActivity.class).getIntent().getStringExtra("url_url").contains("front/mobile/bus.html"));
    }

    private void check(String service) {
        // Starts at the view showing the service's name and climbs up through its parents until
        // one holds the row's checkbox, then clicks that checkbox.
        View row = host.find(service);
        while (row.findViewById(R.id.item_select_status_cb) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.item_select_status_cb).performClick();
    }
}
