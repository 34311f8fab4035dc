/*
 * Tests the contacts screen's rows, each of which opens a group contacts screen. The contacts row
 * is searched by name, a new contact is added and an existing one is edited through the
 * add-contacts screen. The groups row shows each group's size, and a long press asks before it
 * deletes a group. openRow logs in and opens the screen both tests start from.
 */
package com.valvanor.jiangsunantong.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.onerelease.AddContactsActivity;

import host.AppHost;

import org.junit.Test;

public class ContactsAcitivityTest extends AppTestBase {

    /**
     * Waits for the company name first, so the rows are loaded before one is tapped.
     */
    private void openRow(String row) {
        logIn();
        start(ContactsAcitivity.class);
        waitForText("南通星辰科技有限公司");
        tap(row);
        waitForScreen(MyGroupContactsActivity.class);
    }

    @Test
    public void myContactsAreSearchedAddedAndEditedThroughAddContacts() {
        openRow("联系人");
        waitForText("孙浩");
        assertTrue(screen().contains("我的联系人"));
        host.type("@id/org_search_et", "赵");
        tap("@id/org_search_btn");
        waitUntil("the search", () -> !screen().contains("孙浩"));
        assertTrue(screen().contains("赵敏\n13900000011"));
        // Clears the search so the full list comes back after the add screen returns.
        host.type("@id/org_search_et", "");

        tap("添加联系人");
        waitForScreen(AddContactsActivity.class);
        host.type("@id/edit_name", "钱多多");
        tap("@id/submit_btn");
        // A name without a phone number is refused with a toast and the screen stays open.
        assertEquals("姓名和电话不能为空", AppHost.toast());
        host.type("@id/et_phone", "13900000099");
        tap("@id/submit_btn");
        waitForScreen(MyGroupContactsActivity.class);
        waitForText("钱多多");
        assertTrue(screen().contains("孙浩"));

        // Tapping an existing contact opens the same add screen as an editor, filled with that
        // contact's data.
        tap("赵敏");
        waitForText("编辑联系人");
        assertTrue(screen().contains("zhaomin@example.com"));
        host.type("@id/et_phone", "13900000077");
        tap("@id/submit_btn");
        waitForScreen(MyGroupContactsActivity.class);
        waitForText("13900000077");
    }

    @Test
    public void myGroupsShowTheirSizeAndALongPressDeletesOne() {
        openRow("我的群组");
        waitForText("合作伙伴");
        assertTrue(screen().contains("我的群组"));
        assertTrue(screen().contains("合作伙伴\n2位联系人"));

        View row = host.find("合作伙伴");
        // The found view is the text inside a row, so the loop climbs until it reaches the view
        // whose parent is the ListView, which is the row the long-click listener needs.
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        // Calls the list's long-click listener directly, with position 0 and id 0, as a long press
        // on the first row would.
        list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0);
        // Lets the confirmation dialog appear before it is read.
        host.settle();
        assertTrue(host.dialog().contains("确定删除“合作伙伴”吗？"));
        tap("删除");
        waitUntil("the deletion", () -> !screen().contains("合作伙伴"));
        assertFalse(screen().contains("2位联系人"));
    }
}
