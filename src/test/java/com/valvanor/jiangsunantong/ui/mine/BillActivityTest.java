/*
 * Covers the bills screen: the status tabs narrow the list, a keyword search filters it and
 * clearing the search brings it back. Tapping a bill opens its payment page in the web screen.
 */
package com.valvanor.jiangsunantong.ui.mine;

import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.WebActivity;

import org.junit.Test;

public class BillActivityTest extends AppTestBase {

    @Test
    public void billsAreFilteredByStatusAndSearched() {
        logIn();
        start(BillActivity.class);
        waitForText("会议室预订");
        assertTrue(screen().contains("停车月卡"));

        // The second status tab drops the meeting room booking but keeps the parking card.
        tap("@id/ly_order_two");
        waitUntil("the bills in progress", () -> !screen().contains("会议室预订"));
        assertTrue(screen().contains("停车月卡"));

        tap("@id/ly_order_one");
        waitForText("会议室预订");
        tap("搜索");
        host.type("@id/search_et", "会议");
        ((EditText) host.find("@id/search_et")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil("the found bills", () -> !screen().contains("停车月卡"));
        assertTrue(screen().contains("会议室预订"));

        tap("@id/search_clear");
        waitForText("停车月卡");
        tap("停车月卡");
        // The bill row opens the payment page with its own order id, here o2.
        assertTrue(waitForScreen(WebActivity.class).getIntent().getStringExtra("url_url").contains("front/mobile/pay.html?id=o2"));
    }
}
