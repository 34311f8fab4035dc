/*
 * A web page from the backend asks the app for people to send a notice to. The chosen person and
 * the whole company are returned to the page as JSON passed to a JavaScript function, and the
 * current user is left out.
 */
package com.valvanor.jiangsunantong.ui.onerelease;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.ui.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChoseGroupManActivityTest extends AppTestBase {

    @Test
    public void theChosenPeopleAndCompanyGoBackToThePage() {
        logIn();
        // The notice page is served by the local backend on its bound port.
        start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url_title", "通知")
                .putExtra("url_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/front/notice.html"));
        // Simulates the page calling the app's selectMailList bridge with an empty argument.
        host.callPage("smarti.selectMailList", "");
        waitForScreen(ChoseGroupManActivity.class);
        waitForText("李娜");
        tap("李娜");
        tap("整个单位：");
        tap("确定");

        waitForScreen(WebActivity.class);
        // The last host event is the JavaScript the web screen evaluated after the picker closed.
        String js = host.events().get(host.events().size() - 1);
        assertTrue(js, js.startsWith("the page evaluates: javascript:getAppReturnData('{\"people\":[{\"id\":\"u2\",\"name\":\"李娜\""));
        assertTrue(js, js.contains("\"company\":[{\"companyId\":\"c1\""));
        assertFalse(js, js.contains("张伟"));
    }
}
