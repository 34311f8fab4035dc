package com.valvanor.jiangsunantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenlario.common.utils.PrefHelper;
import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.api.CCPlusAPI;
import com.valvanor.jiangsunantong.ui.account.LoginActivity;
import com.valvanor.jiangsunantong.ui.park.AllParkActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class IPSetActivityTest extends AppTestBase {

    @Test
    public void anEnvironmentOrATypedHostIsSavedAndUsed() {
        PrefUtil.setLoginState(true);
        start(LoginActivity.class);
        tap("@id/login_server_tv");
        waitForScreen(IPSetActivity.class);

        tap("@id/select_ip");
        tap("正式环境");
        // One choice writes three places at once: the base_smarti_api preference, the ip_ec
        // preference and CCPlusAPI.ecBaseUrl.
        assertEquals("http://prod.example/", PrefUtil.getString("base_smarti_api", ""));
        assertEquals(IPSetActivity.EC_DEFAULT_URL, PrefHelper.getString(RuntimeEnvironment.getApplication(), "ip_ec", ""));
        assertEquals(IPSetActivity.EC_DEFAULT_URL, CCPlusAPI.ecBaseUrl);
        // The login state was set to true at the start, so false here shows that changing
        // environment logged the user out.
        assertFalse(PrefUtil.isLoggedIn());

        // Text made only of spaces counts as empty: submitting it keeps IPSetActivity on top.
        host.type("@id/username_et", "  ");
        tap("@id/submit_btn");
        assertTrue(host.top() instanceof IPSetActivity);

        String typed = "127.0.0.1:" + server.getAddress().getPort() + "/mobile";
        host.type("@id/username_et", typed);
        tap("@id/submit_btn");
        waitForScreen(LoginActivity.class);
        assertEquals("http://" + typed + "/", PrefUtil.getString("base_smarti_api", ""));

        host.type("@id/login_mobile_et", "13800000001");
        host.type("@id/login_password_et", "pass123");
        // Logging in against the base just saved and reaching AllParkActivity shows the app uses
        // the new address at once.
        tap("@id/login_btn");
        waitForScreen(AllParkActivity.class);
    }

    @Test
    public void choosingTheEnvironmentInUseKeepsTheLogin() {
        logIn();
        // Stored beforehand so that the environment chosen below equals the one already in use.
        PrefUtil.setString("base_smarti_api", "http://prod.example/");
        start(IPSetActivity.class);
        tap("@id/select_ip");
        tap("正式环境");
        assertTrue(PrefUtil.isLoggedIn());
    }
}
