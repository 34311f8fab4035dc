/*
 * Checks the result cache of HttpApi. A stored answer is found again for the same URL when only st
 * and signature differ, but not when any other query value differs.
 */
package com.fenlario.common.httpapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valvanor.jiangsunantong.CCApplicationDelegate;
import com.valvanor.jiangsunantong.model.BaseResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    @Test
    public void cachedAnswerIsFoundAgainWhateverTheTokenParameters() {
        HttpApi api = HttpApi.getInstance(CCApplicationDelegate.getAppContext());
        BaseResult answer = new BaseResult();
        answer.message = "cached";
        api.putCachedResult("http://host/book?id=1&st=100&signature=a", BaseResult.class, answer);

        // Only st and signature differ from the stored URL, so the cached answer is returned.
        assertEquals("cached", api.getCachedResult("http://host/book?id=1&st=200&signature=b", BaseResult.class).message);
        // A different id is a different entry.
        assertNull(api.getCachedResult("http://host/book?id=2&st=200", BaseResult.class));
        api.putCachedResult("http://host/list?page=1&status=1&access_token=T1&st=100", BaseResult.class, answer);
        // Here status differs while access_token is the same, so the lookup misses.
        assertNull(api.getCachedResult("http://host/list?page=1&status=2&access_token=T1&st=200", BaseResult.class));
    }
}
