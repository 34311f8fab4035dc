/*
 * Tests the company address book opened from the contacts screen. The tests cover its department
 * tree and members, a second company of the same user, searching, calling, saving to the phone's
 * contacts, the managers' menu, and a department load that fails. openCompany() logs in and waits
 * for the first company's book, and search() types a key and fires the keyboard's search action.
 */
package com.valvanor.jiangsunantong.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.mine.ContactsAcitivity;
import com.valvanor.jiangsunantong.ui.mine.PersonalInfoActivity;

import host.AppHost;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CompContactsActivityNewTest extends AppTestBase {

    /** Opens the user's company from the contacts screen, as the office screen does. */
    private void openCompany() {
        logIn();
        start(ContactsAcitivity.class);
        waitForText("南通星辰科技有限公司");
        tap("南通星辰科技有限公司");
        waitForScreen(CompContactsActivityNew.class);
        waitForText("研发部");
    }

    private void search(String key) {
        host.type("@id/address_select_et", key);
        ((TextView) host.find("@id/address_select_et")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForAnswers();
    }

    @Test
    public void departmentsOpenTheirMembersAndSubDepartments() {
        openCompany();
        // Screen text is joined with newlines, so this checks that the two departments are listed
        // next to each other in this order.
        assertTrue(screen(), screen().contains("总经办\n研发部"));
        // Opening the book asks for the WRITE_CONTACTS permission, which shows up in the host's
        // events.
        assertTrue(host.events().toString().contains("WRITE_CONTACTS"));

        tap("研发部");
        waitForScreen(CompMinListActivity.class);
        waitForText("设计组");
        // Each member row shows the name and then the phone number.
        assertTrue(screen(), screen().contains("张伟\n13800000001"));
        tap("设计组");
        waitForText("李娜");
        assertTrue(screen(), screen().contains("13800000002"));
        tap("李娜");
        waitForScreen(PersonalInfoActivity.class);
    }

    @Test
    public void anotherCompanyOfTheUserOpensItsOwnBook() {
        logIn();
        start(ContactsAcitivity.class);
        waitForText("南通蓝海软件有限公司");
        tap("南通蓝海软件有限公司");
        waitForScreen(CompContactsActivityNew.class);
        waitForText("市场部");
        assertFalse(screen().contains("研发部"));
    }

    @Test
    public void aFoundMemberIsCalledAndSavedToThePhonesContacts() {
        // Granted up front so that confirming the call sends a CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        openCompany();
        // A search with no match gives a toast and leaves the department list in place. A match
        // replaces it with the found member.
        search("无此人");
        assertEquals("没有此人", AppHost.toast());
        assertTrue(screen().contains("研发部"));

        search("李娜");
        waitForText("13800000002");
        assertTrue(!screen().contains("研发部"));
        tap("@id/address_child_item_tel_iv");
        waitForText("是否拨打电话 13800000002");
        tap("呼叫");
        String events = host.events().toString();
        assertTrue(events, events.contains("act=android.intent.action.CALL dat=tel:"));

        tap("@id/address_child_item_save_iv");
        // Saving must make an INSERT intent the most recent event.
        assertTrue(host.events().get(host.events().size() - 1).contains("android.intent.action.INSERT"));
    }

    @Test
    public void theManagersMenuInvitesByPhoneAndListsTheManagers() {
        openCompany();
        tap("更多");
        // The regex drops the last " | " entry, so "A | B | C" becomes "A | B", leaving the first
        // two menu entries to compare.
        assertEquals("邀请加入公司 | 公司管理员", host.dialog().replaceAll(" \\| [^|]*$", "").trim());
        tap("邀请加入公司");
        waitForScreen(Invite2CompActivity.class);
        tap("发送邀请");
        // An empty phone number is refused before anything is sent.
        assertEquals("请填写手机号", AppHost.toast());
        host.type("@id/invite_mobile_et", "13800000009");
        tap("发送邀请");
        waitForScreen(CompContactsActivityNew.class);
        assertEquals("操作成功", AppHost.toast());

        tap("更多");
        tap("公司管理员");
        waitForScreen(CompManagerActivity.class);
        waitForText("管理员  13800000001");
        assertTrue(screen().contains("张伟"));
    }

    @Test
    public void aDepartmentThatFailsToLoadShowsTheNetworkError() {
        openCompany();
        // Stopping the server with no delay makes the department load fail. The list screen must
        // stay open and show the network error toast.
        server.stop(0);
        tap("研发部");
        waitForScreen(CompMinListActivity.class);
        waitUntil("the tip", () -> "网络异常，请检查网络后重试".equals(AppHost.toast()));
        assertTrue(host.top() instanceof CompMinListActivity);
    }
}
