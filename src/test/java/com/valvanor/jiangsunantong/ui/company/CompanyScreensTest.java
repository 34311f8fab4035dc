/*
 * Checks that creating a company needs a name, after which the new company appears among the
 * default-company choices, and that an invitation code finds the company to join.
 */
package com.valvanor.jiangsunantong.ui.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.ui.park.SetDefaultCompanyActivity;

import host.AppHost;

import org.junit.Test;

public class CompanyScreensTest extends AppTestBase {

    @Test
    public void aCompanyIsCreatedOnlyWithAName() {
        logIn();
        openService("创建公司");
        waitForScreen(CreateEcCompActivity.class);
        tap("@id/create_comp_submit_btn");
        // Submitting with no name is refused on the device, so the toast is read at once.
        assertEquals("请填写公司名称", AppHost.toast());

        host.type("@id/create_comp_name_et", "南通新创科技有限公司");
        host.type("@id/create_comp_short_et", "新创");
        tap("@id/create_comp_submit_btn");
        waitForScreen(MainActivity.class);
        assertEquals("操作成功", AppHost.toast());
        start(SetDefaultCompanyActivity.class);
        waitForText("南通新创科技有限公司");
        assertTrue(screen().contains("南通星辰科技有限公司"));
    }

    @Test
    public void anInvitationCodeFindsTheCompanyToJoin() {
        logIn();
        openService("加入公司");
        waitForScreen(JoinECActivity.class);
        tap("@id/join_submit_btn");
        assertEquals("请填写邀请码", AppHost.toast());

        // This code belongs to a company that is already on the server, and the screen shows a
        // request to join it.
        host.type("@id/join_code_et", "731045");
        tap("@id/join_submit_btn");
        waitForText("已申请加入：南通蓝海软件有限公司");
    }
}
