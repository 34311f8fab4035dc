/*
 * Checks three behaviours of the application singleton under Robolectric. init starts the push
 * service. loginOut clears the login state, the intro flag and the access token together. The
 * foreground and top-activity queries follow an activity's lifecycle. All three tests go through
 * the instance that getInstance returns, which is held in a field.
 */
package com.valvanor.jiangsunantong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fenlario.Global;
import com.valvanor.jiangsunantong.push.CPushService;
import com.valvanor.jiangsunantong.ui.account.DialogActivity;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CCApplicationDelegateTest {
    /**
     * Taken from getInstance; shadowOf(app) below reads the services that were started on this
     * very instance.
     */
    private final CCApplicationDelegate app = CCApplicationDelegate.getInstance();

    @Test
    public void initAfterTheConsentStartsThePushService() {
        app.init();

        assertEquals(CPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginOutForgetsTheLoginAndTheNextStartShowsTheIntro() {
        // Marks the intro as seen and the user as logged in first. The later false results then
        // show that loginOut cleared both flags itself, rather than that they were never set.
        PrefUtil.beforeEnterMain();
        PrefUtil.setLoginState(true);
        Global.saveToken(app, "token-1");
        assertTrue(PrefUtil.isLoggedIn());
        assertTrue(PrefUtil.isIntroShown());

        app.loginOut(null);

        assertFalse(PrefUtil.isLoggedIn());
        assertFalse(PrefUtil.isIntroShown());
        assertEquals("", Global.getAccessToken());
    }

    @Test
    public void knowsWhichActivityIsInFront() {
        // setup drives the activity through create, start and resume, so it counts as in the
        // foreground and on top.
        ActivityController<DialogActivity> controller = Robolectric.buildActivity(DialogActivity.class).setup();
        assertTrue(CCApplicationDelegate.isAppRunningForeground(app));
        assertTrue(CCApplicationDelegate.isTopActivity(app, DialogActivity.class.getName()));

        // After pause and stop neither query reports the activity, so both follow its current
        // lifecycle state.
        controller.pause().stop();

        assertFalse(CCApplicationDelegate.isAppRunningForeground(app));
        assertFalse(CCApplicationDelegate.isTopActivity(app, DialogActivity.class.getName()));
    }
}
