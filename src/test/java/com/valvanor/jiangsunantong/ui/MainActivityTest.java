/*
 * Exercises MainActivity after logIn: its bottom tabs, the update offer and the scan results. The
 * tab test checks four things: fragments are kept by tag and hidden rather than replaced,
 * refreshUI brings in the unread count, BottomTab loads its icon from the bottomTabIcon attribute,
 * and back on the main screen does not finish it. scan finishes CaptureActivity with a given
 * result extra and returns the Intent of whichever screen then comes to the top.
 */
package com.valvanor.jiangsunantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.friends.FriendInfoActivity;
import com.valvanor.jiangsunantong.ui.image.BigImageActivity;
import com.valvanor.jiangsunantong.ui.qrcode.CaptureActivity;
import com.valvanor.jiangsunantong.ui.qrcode.ScanResultActivity;
import com.valvanor.jiangsunantong.widget.BottomTab;

import host.AppHost;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends AppTestBase {

    @Test
    public void theTabsSwitchFragmentsThatAreKeptAndTheMineTabCountsUnreadMessages() {
        MainActivity main = logIn();
        // The home tab's fragment is looked up by the tag service; the same object must be found
        // again after switching away and back.
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("service");

        tap("服务");
        waitForText("班车查询");
        tap("我的");
        waitForText("南通星辰科技有限公司");
        tap("首页");

        assertSame(home, main.getSupportFragmentManager().findFragmentByTag("service"));
        assertTrue(home.isVisible());
        // The fragment tagged message stays attached but hidden after its tab was left.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("message").isHidden());
        assertTrue(screen().contains("切换园区") && !screen().contains("南通星辰科技有限公司"));
        // Calling refreshUI directly starts loading the unread count; the count 4 then appears
        // among the visible texts.
        main.refreshUI();
        waitUntil("the unread count", () -> host.texts().contains("4"));
        // Built with only the bottomTabIcon attribute set, the tab must still put the drawable
        // into its icon view.
        BottomTab tab = new BottomTab(main, Robolectric.buildAttributeSet().addAttribute(R.attr.bottomTabIcon, "@drawable/cc_me_nor").build());
        assertNotNull(((ImageView) tab.findViewById(R.id.icon)).getDrawable());
        // Back on the main screen leaves it on top and not finishing.
        host.back();
        assertSame(main, host.top());
        assertFalse(main.isFinishing());
    }

    @Test
    public void theUpdateOfferDownloadsTheNewVersionAndReportsAFailedDownload() {
        logInToTheUpdateOffer();
        assertTrue(screen().contains("修复已知问题"));
        // The server is stopped before update is tapped, so the download fails and the failure
        // toast appears.
        server.stop(0);
        tap("更新");

        waitUntil("the download's end", () -> "新版本下载失败".equals(AppHost.toast()));
        // No event recorded by the host may report an intent sent outside the app during the
        // failed download.
        assertFalse(host.events().toString().contains("sent outside the app"));
    }

    @Test
    public void scanResultsOpenAFriendAnImageOrTheText() {
        logIn();
        // addfriends with no user id suffix opens nothing and the main screen stays on top. With
        // _u2, the id u2 goes to FriendInfoActivity.
        scan("addfriends");
        assertTrue(host.top() instanceof MainActivity);
        Intent friend = scan("addfriends_u2");
        assertEquals("u2", friend.getStringExtra("serializable_data"));
        assertTrue(host.top() instanceof FriendInfoActivity);
        host.back();
        assertEquals("http://127.0.0.1/a.png", scan("http://127.0.0.1/a.png").getDataString());
        assertTrue(host.top() instanceof BigImageActivity);
        host.back();
        assertEquals("门禁 A3", scan("门禁 A3").getStringExtra("result"));
        assertTrue(host.top() instanceof ScanResultActivity);
    }

    private Intent scan(String result) {
        tap("扫一扫");
        Activity capture = waitForScreen(CaptureActivity.class);
        // The main screen reads the result extra once capture finishes; settle lets it handle the
        // result and open the next screen.
        capture.setResult(Activity.RESULT_OK, new Intent().putExtra("result", result));
        capture.finish();
        host.settle();
        // Returns the intent of the top activity, which is the main screen's own intent when
        // nothing new was opened.
        return host.top().getIntent();
    }
}
