/*
 * Exercises CCPlusAPI.execute directly against an in-process HttpServer. Its single handler
 * replies with whatever status and body the test set last, and records each request's
 * Authorization header. The tests cover decoding into model classes, the mapping of failures to
 * HttpError kinds, and which hosts receive the stored token. execute is synchronous: it either
 * returns a response whose responseBody is the decoded object or throws HttpError.
 */
package com.valvanor.jiangsunantong.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.fenlario.Global;
import com.sun.net.httpserver.HttpServer;
import com.valvanor.jiangsunantong.api.http.HttpError;
import com.valvanor.jiangsunantong.model.BaseResult;
import com.valvanor.jiangsunantong.model.ParkList;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CCPlusAPITest {
    private HttpServer server;
    /**
     * status and body are read by the handler at request time, so they must be set before each
     * call.
     */
    private int status;
    private String body;
    /**
     * One entry per request, in arrival order; a null entry means the request carried no
     * Authorization header.
     */
    private final List<String> authorizations = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every path, so any URL under baseUrl gets the same reply.
        server.createContext("/", exchange -> {
            authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact byte count of the UTF-8 body is sent as its length, which is not the
            // String length when the text has multi-byte characters.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        CCPlusAPI.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Global.setToken(null, "");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Object get(String url, Class<?> type) {
        return CCPlusAPI.getInstance().execute(CCPlusAPI.Method.GET, url, null, null, type).responseBody;
    }

    /**
     * Returns the kind of HttpError thrown for the given reply. A call that returns normally ends
     * the test through fail, so the return after it is never reached.
     */
    private HttpError.Kind failureOf(String json, int code) {
        status = code;
        body = json;
        try {
            get(CCPlusAPI.baseUrl + "any", BaseResult.class);
        } catch (HttpError e) {
            return e.getKind();
        }
        fail("no HttpError");
        return null;
    }

    @Test
    public void decodesTheBodyIntoTheModel() {
        status = 200;
        body = "{\"result\":true,\"data\":{\"list\":{\"Jiangsu\":{\"Nantong\":[{\"id\":\"7\",\"name\":\"East park\"}]}}}}";
        ParkList parks = (ParkList) get(CCPlusAPI.baseUrl + "parks", ParkList.class);
        assertEquals("East park", parks.data.list.get("Jiangsu").get("Nantong").get(0).name);
    }

    @Test
    public void loggedOutAnswerIsAnAuthorizationErrorButOtherRefusalsAreDecoded() {
        // A 200 reply with result false and data loginout is turned into an AUTHORIZATION error.
        // The next reply is also result false but has other data, and it is decoded and returned
        // with its message.
        assertEquals(HttpError.Kind.AUTHORIZATION, failureOf("{\"result\":false,\"data\":\"loginout\"}", 200));
        status = 200;
        body = "{\"result\":false,\"message\":\"no park\",\"data\":{\"id\":\"1\"}}";
        BaseResult refused = (BaseResult) get(CCPlusAPI.baseUrl + "any", BaseResult.class);
        assertFalse(refused.result);
        assertEquals("no park", refused.message);
    }

    @Test
    public void non2xxAnswerIsAnHttpErrorAndABadBodyAConversionError() {
        // Status 500 gives HTTP even though its body would decode. A truncated JSON body with
        // status 200 gives CONVERSION.
        assertEquals(HttpError.Kind.HTTP, failureOf("{\"result\":true}", 500));
        assertEquals(HttpError.Kind.CONVERSION, failureOf("{\"result\":", 200));
    }

    @Test
    public void tokenGoesOnlyToTheAppsOwnAddress() {
        Global.setToken(null, "token-1");
        status = 200;
        body = "{\"result\":true}";
        get(CCPlusAPI.baseUrl + "own", BaseResult.class);
        get(CCPlusAPI.baseUrl.replace("127.0.0.1", "localhost") + "other", BaseResult.class);
        assertEquals("token-1", authorizations.get(0));
        assertNull(authorizations.get(1));
    }
}
