/*
 * Checks that choosing another company on the default-company screen and submitting saves it, name
 * and address, as the user's company, and returns to the main screen.
 */
package com.valvanor.jiangsunantong.ui.park;

import static org.junit.Assert.assertEquals;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.MainActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import host.AppHost;

import org.junit.Test;

public class SetDefaultCompanyActivityTest extends AppTestBase {

    @Test
    public void theChosenCompanyIsSavedAsTheDefault() {
        logIn();
        start(SetDefaultCompanyActivity.class);
        // The current default company is marked with "(默认)".
        waitForText("南通星辰科技有限公司(默认)");
        tap("南通蓝海软件有限公司");
        tap("@id/submit_btn");

        waitForScreen(MainActivity.class);
        assertEquals("设置成功", AppHost.toast());
        assertEquals("南通蓝海软件有限公司", PrefUtil.getSmartiInfo().data.company.name);
        // The address is saved together with the name.
        assertEquals("软件园3号楼", PrefUtil.getSmartiInfo().data.company.address);
    }
}
