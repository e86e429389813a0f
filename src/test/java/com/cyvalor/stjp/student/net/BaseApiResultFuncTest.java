/*
 * Feeds raw response bodies to BaseApiResultFunc and checks the ApiResult it builds. Code and
 * message come from the JSON envelope, and data is converted into the requested class. For a
 * String type the body passes through unchanged with code 200. An empty or non-JSON body gives
 * code 0.
 */
package com.cyvalor.stjp.student.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cyvalor.stjp.student.model.AppUpdateBean2;
import com.zhouyou.http.model.ApiResult;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How HttpManager requests turn a body into an ApiResult: the envelope, data re-parsed into the class. */
@RunWith(RobolectricTestRunner.class)
public class BaseApiResultFuncTest {

    private static <T> ApiResult<T> parse(Class<T> type, String body) throws Exception {
        // Wraps the string as an in-memory JSON body, so apply runs without any network call.
        return new BaseApiResultFunc<T>(type).apply(ResponseBody.create(MediaType.parse("application/json"), body));
    }

    @Test
    public void parsesEnvelopeAndData() throws Exception {
        ApiResult<AppUpdateBean2> ok = parse(AppUpdateBean2.class,
                "{\"code\":200,\"msg\":\"请求成功\",\"data\":{\"version\":\"218\",\"forceUpdate\":true,\"appUrl\":\"http://x/app.apk\"}}");
        // The numeric code 200 in the JSON comes back as the string "200".
        assertEquals("200", ok.getCode());
        assertEquals("218", ok.getData().getVersion());
        assertTrue(ok.getData().isForceUpdate());
        assertEquals("http://x/app.apk", ok.getData().getAppUrl());

        ApiResult<AppUpdateBean2> failed = parse(AppUpdateBean2.class, "{\"code\":422,\"msg\":\"bad\",\"data\":null}");
        assertEquals("422", failed.getCode());
        // A JSON null in data gives a null result, not an empty bean.
        assertNull(failed.getData());

        // For String the body is not parsed at all, so plain text is accepted and given code 200.
        ApiResult<String> raw = parse(String.class, "plain text");
        assertEquals("200", raw.getCode());
        assertEquals("plain text", raw.getData());
    }

    @Test
    public void badBodyGivesCodeZero() throws Exception {
        ApiResult<AppUpdateBean2> notJson = parse(AppUpdateBean2.class, "<html></html>");
        assertEquals("0", notJson.getCode());
        assertNotNull(notJson.getMsg());

        ApiResult<AppUpdateBean2> empty = parse(AppUpdateBean2.class, "");
        assertEquals("0", empty.getCode());
        // An empty body is reported with the fixed message "json is null" instead of a parser
        // error.
        assertEquals("json is null", empty.getMsg());
    }
}
