/*
 * Logs in through CCPlusAPI against a local HTTP server that BackendServer starts with the data
 * under stubs/backend/data. It checks that the token from a successful login is carried by the
 * following getSmartiInfo call. Setup points both the base_smarti_api preference and
 * CCPlusAPI.baseUrl at that server and clears the token, so each test starts logged out. answer
 * turns the callback-based API into a plain return value by polling while it drains the main
 * looper.
 */
package com.valvanor.jiangsunantong.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;
import com.fenlario.Global;
import com.sun.net.httpserver.HttpServer;
import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.api.http.Callback;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.SmartiInfo;
import com.valvanor.jiangsunantong.model.TokenInfo;
import com.valvanor.jiangsunantong.utils.PrefUtil;

import java.util.function.Consumer;

import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Logging in against the stand-in backend, which the app reaches through its base_smarti_api setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CCApplicationDelegate.class)
public class BackendLoginTest {
    private HttpServer server;

    @Before
    public void pointTheAppAtTheStandIn() throws Exception {
        // Port 0 lets the system pick a free port; the port actually bound is read back from the
        // server address to build the base URL.
        server = BackendServer.start(0, "stubs/backend/data");
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/";
        PrefUtil.setString("base_smarti_api", base);
        // Both the preference and the static field are set, so either one the API consults points
        // at this server.
        CCPlusAPI.baseUrl = base;
        // Clearing the token means a refused login leaves no credentials behind, which the
        // wrong-password case relies on for its AUTHORIZATION error.
        Global.setToken(null, "");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the call and gives what its callback got on the main thread: the answer or the HttpError. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Object answer(Consumer<Callback> call) throws InterruptedException {
        // A one-element array, because the anonymous callback can only capture effectively final
        // locals; the callback writes it and the loop below reads it.
        Object[] got = new Object[1];
        call.accept(new Callback() {
            @Override
            public void success(Object o, Response response) {
                got[0] = o;
            }

            @Override
            public void failure(HttpError error) {
                got[0] = error;
            }
        });
        // Polls at most 500 rounds of 10 ms, about 5 seconds. Each round idles the main looper so
        // that a callback posted there runs. If nothing arrives, null is returned and the caller's
        // first field access fails.
        for (int i = 0; i < 500 && got[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return got[0];
    }

    @Test
    public void rightPasswordLogsInAndLaterCallsCarryTheToken() throws Exception {
        TokenInfo login = (TokenInfo) answer(c -> CCPlusAPI.getInstance().login("13800000001", "pass123", c));
        assertTrue(login.result);
        // Passes no token explicitly: it succeeds only because the login stored the one it
        // received.
        SmartiInfo me = (SmartiInfo) answer(c -> CCPlusAPI.getInstance().getSmartiInfo(c));
        assertEquals("u1", me.data.user.id);
        assertEquals("c1", me.data.company.id);
    }

    @Test
    public void wrongPasswordIsRefusedAndTheUserStaysLoggedOut() throws Exception {
        TokenInfo login = (TokenInfo) answer(c -> CCPlusAPI.getInstance().login("13800000001", "wrong", c));
        assertFalse(login.result);
        assertNotNull(login.message);
        // With no token stored, the profile request ends in failure with kind AUTHORIZATION
        // instead of a decoded answer.
        HttpError error = (HttpError) answer(c -> CCPlusAPI.getInstance().getSmartiInfo(c));
        assertEquals(HttpError.Kind.AUTHORIZATION, error.getKind());
    }
}
