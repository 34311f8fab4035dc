/*
 * Exercises the app center. Some tests start it directly with a JSON "data" extra, and others open
 * it from the 服务 tab after logging in and fetching the ec token. The tests check the installed
 * list, the 待下载 tab with its download and install buttons, the failure toast, the list for another
 * default company, and a retry that succeeds once the token is stored.
 */
package com.fenlario.activity.appcenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fenlario.common.utils.CacheUtil;
import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.mine.AboutCcActivityTest;
import com.valvanor.jiangsunantong.ui.park.SetDefaultCompanyActivity;
import com.valvanor.jiangsunantong.utils.ItemViewUtils;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import host.AppHost;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppCenterFragmentTabTest extends AppTestBase {

    @Test
    public void theInstalledAppsShowAndAMarketAppIsDownloadedForInstall() throws Exception {
        // Puts an apk on the backend and returns its URL, which the market entry's azUrl points
        // to.
        String apk = AboutCcActivityTest.upload(server, "park.apk", "APK");
        // managerAppInfos fill the installed list; marketAppInfos fill the 待下载 tab and give the
        // download URL in azUrl.
        start(new Intent(RuntimeEnvironment.getApplication(), AppCenterFragmentTab.class).putExtra("data",
                "{\"managerAppInfos\":[{\"appName\":\"访客预约\",\"isApp\":true},{\"appName\":\"会议室\",\"isApp\":true}],"
                        + "\"marketAppInfos\":[{\"appName\":\"停车缴费\",\"appTypeName\":\"出行\",\"azUrl\":\"" + apk + "\"}]}"));
        assertTrue(screen().contains("访客预约\n会议室"));
        tap("待下载");
        tap("下载");
        waitForText("安装");
        // The downloaded file is named after the last path segment of the URL.
        assertTrue(new File(CacheUtil.DOWNLOAD_PATH, apk.substring(apk.lastIndexOf('/') + 1)).exists());
    }

    @Test
    public void aFailedDownloadLeavesTheAppToBeDownloadedAgain() {
        // A path on the running backend that serves no file, so the download fails.
        String missing = "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/files/missing.apk";
        start(new Intent(RuntimeEnvironment.getApplication(), AppCenterFragmentTab.class).putExtra("data",
                "{\"managerAppInfos\":[],\"marketAppInfos\":[{\"appName\":\"停车缴费\",\"appTypeName\":\"出行\",\"azUrl\":\"" + missing + "\"}]}"));
        tap("待下载");
        tap("下载");
        waitUntil("the failure", () -> "操作失败".equals(AppHost.toast()));
        // The row still offers 下载, so the app can be downloaded again; the message shows the
        // screen if the check fails.
        assertTrue(screen(), screen().contains("停车缴费\n出行\n下载"));
    }

    @Test
    public void theAppCenterOpensFromItsServiceWithTheCompanysApps() {
        logIn();
        ItemViewUtils.fetchEcToken();
        waitUntil("the ec token", () -> !PrefUtil.getString("ec_token", "").isEmpty());
        openService("应用中心");
        waitForScreen(AppCenterFragmentTab.class);
        assertTrue(screen().contains("访客预约\n会议室"));
        tap("待下载");
        assertTrue(screen().contains("停车缴费\n出行\n下载"));
        tap("下载");
        waitForText("安装");
    }

    @Test
    public void theAppCenterListsTheAppsOfTheCurrentCompany() {
        logIn();
        ItemViewUtils.fetchEcToken();
        waitUntil("the ec token", () -> !PrefUtil.getString("ec_token", "").isEmpty());
        // Switches the default company, after which the app center lists that company's apps
        // instead.
        start(SetDefaultCompanyActivity.class);
        waitForText("南通蓝海软件有限公司");
        tap("南通蓝海软件有限公司");
        tap("@id/submit_btn");
        waitForScreen(MainActivity.class);
        openService("应用中心");
        waitForScreen(AppCenterFragmentTab.class);
        assertTrue(screen().contains("代码评审"));
        assertFalse(screen().contains("访客预约"));
    }

    @Test
    public void theRetryLoadsTheAppsOnceTheEcTokenIsThere() {
        logIn();
        // No ec token is fetched first, so loading fails and the list shows the 加载失败 retry.
        openService("应用中心");
        waitForScreen(AppCenterFragmentTab.class);
        tap("加载失败");
        // Retrying before the token exists fails again.
        waitForText("加载失败");
        ItemViewUtils.fetchEcToken();
        waitUntil("the ec token", () -> !PrefUtil.getString("ec_token", "").isEmpty());
        tap("加载失败");
        waitForText("访客预约\n会议室");
    }
}
