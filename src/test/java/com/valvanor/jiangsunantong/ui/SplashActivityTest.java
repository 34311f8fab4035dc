/*
 * Covers the first-start consent dialog that SplashActivity shows. Agreeing stores the consent,
 * saves the index config and opens the intro. Declining leaves no activity and no stored consent.
 * The dialog's two clickable spans open the agreement and the privacy policy in WebActivity
 * without agreeing. Starting again after the main screen was reached goes straight to a new
 * MainActivity.
 */
package com.valvanor.jiangsunantong.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.valvanor.jiangsunantong.AppTestBase;
import com.valvanor.jiangsunantong.R;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import org.junit.Test;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void agreeingStoresTheConsentLoadsTheIndexConfigAndOpensTheIntro() {
        host.launchApp();
        assertTrue(host.dialog().contains("《隐私政策》"));
        tap("同意");

        waitForScreen(IntroActivity.class);
        assertTrue(PrefUtil.isPrivacyAgreed());
        assertNotNull(PrefUtil.getIndexConfig());
    }

    @Test
    public void onceTheMainScreenWasSeenTheNextStartGoesStraightToIt() {
        MainActivity first = logIn();
        host.launchApp();

        // The new main screen must be a different instance from the one logIn returned, so the
        // relaunch built it afresh.
        waitUntil("a new main screen", () -> host.top() instanceof MainActivity && host.top() != first);
    }

    @Test
    public void disagreeingClosesTheApp() {
        host.launchApp();
        tap("不同意");

        assertNull(host.top());
        assertFalse(PrefUtil.isPrivacyAgreed());
    }

    @Test
    public void theTwoLinksOpenTheAgreementAndThePrivacyPolicy() {
        host.launchApp();
        tapLink(0);
        WebActivity agreement = waitForScreen(WebActivity.class);
        assertTrue(shadowOf(agreement.mWebView).getLastLoadedUrl().contains("/front/mobile/userDeal/"));
        // The agreement's title is set after its page loads, so it is waited for; the policy's
        // title is checked at once.
        waitUntil("its title", () -> "用户协议".equals(agreement.mTitleTv.getText().toString()));
        host.back();

        tapLink(1);
        WebActivity policy = waitForScreen(WebActivity.class);
        assertTrue(shadowOf(policy.mWebView).getLastLoadedUrl().contains("/admin/AppPrivacy.html"));
        assertEquals("隐私政策", policy.mTitleTv.getText().toString());
        host.back();
        // Back from either page returns to the splash screen with the consent still not given.
        assertTrue(host.top() instanceof SplashActivity);
        assertFalse(PrefUtil.isPrivacyAgreed());
    }

    /** Taps the consent text's link, as a finger on its words would. */
    private void tapLink(int which) {
        // The last root view is taken as the consent dialog. The ClickableSpans in its title_text
        // are indexed so that 0 opens the agreement and 1 the policy, as the test expects.
        TextView text = (TextView) host.roots().get(host.roots().size() - 1).findViewById(R.id.title_text);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[which].onClick(text);
        // settle runs what the click posted, so the WebActivity can come up before it is waited
        // for.
        host.settle();
    }
}
