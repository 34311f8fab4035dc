/*
 * Drives the company address book against the backend through the test host. Each test logs in,
 * fetches the ec token and polls the preferences until it is stored, then opens the book from the
 * 服务 tab. The tests walk the detail, group and library screens, search by name with the Enter key,
 * and check that the load state stays loading while the fetched rows still wait for a pool thread.
 */
package com.fenlario.activity.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlario.Global;
import com.fenlario.activity.topic.knowledge.LibraryActivity;
import com.fenlario.dao.DBHelper;
import com.fenlario.model.address.Member;
import com.j256.ormlite.dao.Dao;
import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.utils.ItemViewUtils;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;

public class AddressFragmentTabs2Test extends AppTestBase {

    /** The ec token is fetched as the main screen does in office hours. */
    @Test
    public void theCompanysAddressBookOpensFromItsServiceWithColleaguesAndGroups() {
        logIn();
        ItemViewUtils.fetchEcToken();
        // waitUntil polls every 20 ms and fails after five seconds; the book needs this token
        // before it can load.
        waitUntil("the ec token", () -> !PrefUtil.getString("ec_token", "").isEmpty());
        openService("企业通讯录");
        waitForText("李娜");

        tap("张伟");
        waitForScreen(AddressDetailActivity.class);
        // Opens the member's group screen, which lists both the current and the former groups.
        tap("@id/group_layout");
        waitForScreen(GroupUserActivity.class);
        assertTrue(screen().contains("当前所在群组：研发群"));
        assertTrue(screen().contains("曾在群组：市场群"));
        host.back();
        // Opens the library from the member's photo row.
        tap("@id/address_info_first_photo_iv");
        waitForScreen(LibraryActivity.class);
        waitForText("园区访客登记办法");
        host.back();
        // Two back presses return from the library to the detail screen, then to the list, so the
        // 群组 tab can be tapped.
        host.back();

        tap("群组");
        waitForText("研发群");
        tap("研发群");
        waitForScreen(GroupDetailActivity.class);
        assertTrue(screen().contains("群组成员：张伟,李娜"));
    }

    /** The search filters on the keyboard's Enter key. */
    @Test
    public void theSearchFindsAColleagueByName() {
        logIn();
        ItemViewUtils.fetchEcToken();
        waitUntil("the ec token", () -> !PrefUtil.getString("ec_token", "").isEmpty());
        openService("企业通讯录");
        waitForText("张伟");
        host.type("@id/address_select_et", "李娜");
        host.enter();
        // A matching row shows department, title and phone, separated by two spaces.
        assertTrue(screen().contains("设计组  设计师  13800000002"));
        assertFalse(screen().contains("张伟"));
        host.type("@id/address_select_et", "赵六");
        host.enter();
        // A name with no match shows the empty-list hint.
        assertTrue(screen().contains("暂无联系人，可从右上角更新通讯录"));
    }

    /**
     * The rows are written on the app's pool after the answer is read; while they wait there for a
     * thread, the book is not loaded yet, so the list waits for them instead of reading too soon.
     */
    @Test
    public void theAddressBookIsLoadedOnlyOnceItsRowsAreStored() throws Exception {
        logIn();
        ItemViewUtils.fetchEcToken();
        waitUntil("the ec token", () -> !PrefUtil.getString("ec_token", "").isEmpty());
        Dao<Member, String> members = DBHelper.getInstance().getDao(Member.class);
        // Clears the member table, so the count at the end comes only from this update.
        members.deleteBuilder().delete();
        ThreadPoolExecutor pool = (ThreadPoolExecutor) CCApplicationDelegate.mThreadPool;
        // Waits for the pool to go idle, so the blockers below take threads that were free and the
        // queue starts empty.
        waitUntil("the app's pool idle", () -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
        // Holds every blocker until the finally block counts it down.
        CountDownLatch busy = new CountDownLatch(1);
        Runnable blocker = () -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };
        try {
            for (int i = 0; i < 4; i++)
                pool.execute(blocker);
            Global.updateAddressBook(CCApplicationDelegate.getAppContext(), Global.getCompanyId(), "");
            // A new lambda is a distinct object, so contains(last) finds this runnable and not any
            // of the four identical blocker references.
            Runnable last = () -> blocker.run();
            pool.execute(last);
            // The book's thread, once the answer is read, takes the last blocker: the rows wait.
            waitUntil("the rows queued", () -> !pool.getQueue().isEmpty() && !pool.getQueue().contains(last));
            assertEquals(AddressUtil.LOAD_STATE_LOADING, CCApplicationDelegate.mAddressLoadState);
        } finally {
            // Frees the blocked threads even when the assertion fails; otherwise they would stay
            // blocked and keep the pool busy after this test.
            busy.countDown();
        }
        waitUntil("the book loaded", () -> CCApplicationDelegate.mAddressLoadState == AddressUtil.LOAD_STATE_LOADED);
        // Both members of the company are stored once the blocked write has run.
        assertEquals(2, members.queryForEq("compId", Global.getCompanyId()).size());
    }
}
