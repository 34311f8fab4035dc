/*
 * Checks StringUtil's URL helpers. filterUrl collapses doubled slashes after the scheme and, once
 * a token is saved, appends it form-encoded as a token parameter, so t 1 becomes t+1. prepareUrl
 * keeps the URL's own parameters and adds a sign time st, plus a signature that must equal
 * createSignature of that st and the saved token.
 */
package com.valvanor.jiangsunantong.utils;

import static org.junit.Assert.assertEquals;

import com.fenlario.Global;
import com.valvanor.jiangsunantong.CCApplicationDelegate;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void webPagesGetTheTokenAndATidyPath() {
        Global.setToken(null, "");
        assertEquals("http://host/h5/page?a=1", StringUtil.filterUrl("http://host//h5//page?a=1"));

        Global.saveToken(CCApplicationDelegate.getAppContext(), "t 1");
        assertEquals("http://host/h5/page?a=1&token=t+1", StringUtil.filterUrl("http://host//h5//page?a=1"));
    }

    @Test
    public void preparedUrlCarriesTheSignatureOfItsSignTime() {
        Global.saveToken(CCApplicationDelegate.getAppContext(), "token-1");

        Map<String, String> params = CRequest.parseQueryParams(StringUtil.prepareUrl("http://host/api?id=9"));

        assertEquals("9", params.get("id"));
        assertEquals(StringUtil.createSignature(params.get("st"), "token-1"), params.get("signature"));
    }
}
