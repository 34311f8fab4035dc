/*
 * Checks how CRequest splits a URL. extractPath keeps all before the ?. parseQueryParams
 * lower-cases names, so Type is read back as type, and gives a name without = an empty value. It
 * splits a pair only at its first =, so a trailing == stays in the value. A URL with no query
 * gives its whole text as the path and an empty map.
 */
package com.valvanor.jiangsunantong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class CRequestTest {

    @Test
    public void splitsUrlIntoPathAndQueryParameters() {
        String url = "http://host/app/Detail.do?id=42&Type=News&flag";
        assertEquals("http://host/app/Detail.do", CRequest.extractPath(url));
        Map<String, String> params = CRequest.parseQueryParams(url);
        assertEquals("42", params.get("id"));
        assertEquals("News", params.get("type"));
        assertEquals("", params.get("flag"));
        assertEquals(3, params.size());
        assertEquals("YWJj==", CRequest.parseQueryParams("http://host/app?code=YWJj==").get("code"));
    }

    @Test
    public void urlWithoutQueryIsAllPathAndHasNoParameters() {
        assertEquals("http://host/app", CRequest.extractPath("http://host/app"));
        assertTrue(CRequest.parseQueryParams("http://host/app").isEmpty());
    }
}
