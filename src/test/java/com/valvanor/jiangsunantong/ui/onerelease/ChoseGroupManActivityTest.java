package com.valvanor.jiangsunantong.ui.onerelease;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.ui.WebActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChoseGroupManActivityTest extends AppTestBase {

    @Test
    public void theChosenPeopleAndCompanyGoBackToThePage() throws Exception {
        logIn();
        start(new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url_title", "通知")
                .putExtra("url_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/front/notice.html"));
        WebView page = (WebView) waitForScreen(WebActivity.class).findViewById(R.id.yg_common_webview);
        Object smarti = shadowOf(page).getJavascriptInterface("smarti");
        Method select = smarti.getClass().getDeclaredMethod("selectMailList");
        select.setAccessible(true);
        select.invoke(smarti);

        waitForScreen(ChoseGroupManActivity.class);
        waitForText("李娜");
        tap("李娜");
        tap("整个单位：");
        tap("确定");

        waitForScreen(WebActivity.class);
        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("javascript:getAppReturnData('{\"people\":[{\"id\":\"u2\",\"name\":\"李娜\""));
        assertTrue(js, js.contains("\"company\":[{\"companyId\":\"c1\""));
        assertFalse(js, js.contains("张伟"));
    }
}
