/*
 * Checks what the application object has set up once Robolectric creates it, without starting any
 * activity: the toast helper's application reference, EasyHttp's base URL and version header, and
 * the bearer string built from the stored login.
 */
package com.cyvalor.stjp.student.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.zhouyou.http.EasyHttp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainApp start-up: networking set up and the stored login loaded. */
@RunWith(RobolectricTestRunner.class)
public class MainAppTest {

    @Test
    public void startUpSetsUpNetworkingAndLoadsTheStoredLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApp);
        assertSame(RuntimeEnvironment.getApplication(), ToastUtils.mapp);
        assertEquals(HttpConstant.BASE_URL, EasyHttp.getBaseUrl());
        assertEquals(HttpConstant.app_version, EasyHttp.getCommonHeaders().headersMap.get("version"));
        // With no stored login the token is empty, leaving only the "Bearer " prefix with its
        // trailing space.
        assertEquals("Bearer ", MainApp.bearer_authToken);
    }
}
