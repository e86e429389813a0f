package com.cyvalor.stjp.student.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.TestOss;
import com.cyvalor.stjp.student.baiduverify.FaceResultActivity;
import com.cyvalor.stjp.student.listener.BaiduVerifyListener;
import com.cyvalor.stjp.student.utils.BaiduVerifyUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J34: liveness check → best frame → OSS upload → h5 listener / verify at the backend / result screen. */
@RunWith(RobolectricTestRunner.class)
public class FaceLivenessExpActivityTest {
    private final List<String> results = new ArrayList<>();
    private final BaiduVerifyListener listener = new BaiduVerifyListener() {
        @Override
        public void onSuccess(String imageUrl) {
            results.add("ok " + imageUrl);
        }

        @Override
        public void onFail(Object result, String msg) {
            results.add("fail " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        TestBackend.get();
        SPUtils.getInstance().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestOss.appClient();
    }

    @After
    public void restoreOss() throws Exception {
        TestOss.appClient();
    }

    /** BaiduVerifyUtils.baiduPhotoVerify2 starts the liveness screen with flag h5. */
    private Intent photoVerify2() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaiduVerifyUtils.baiduPhotoVerify2(host, listener);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("h5", started.getStringExtra("flag"));
        return started;
    }

    @Test
    public void failedUploadOpensTheResultScreenWhoseRetryStartsTheCheckAgain() throws Exception {
        // The OSS STS/upload servers are out of reach: the upload fails and the router opens the
        // result screen.
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, photoVerify2()).setup().get();
        assertTrue(TestOss.idleUntil(face::isFinishing, 30000));
        Intent failed = shadowOf(face).getNextStartedActivity();
        assertEquals(FaceResultActivity.class.getName(), failed.getComponent().getClassName());

        FaceResultActivity result = Robolectric.buildActivity(FaceResultActivity.class, failed).setup().get();
        assertEquals("人脸图片上传失败", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        result.findViewById(R.id.btn_recompare).performClick();
        Intent retry = shadowOf(result).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("0", retry.getStringExtra("baiduLiveVerifyMethod"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void storedUploadGoesToTheH5ListenerOrToTheBackendVerify() throws Exception {
        TestOss.answeringUploads();
        FaceLivenessExpActivity h5 = Robolectric.buildActivity(FaceLivenessExpActivity.class, photoVerify2()).setup().get();
        assertTrue(TestOss.idleUntil(() -> !results.isEmpty(), 20000));
        assertTrue(results.get(0), results.get(0).matches(
                "ok https://imgdir\\.oss-cn-beijing\\.aliyuncs\\.com/stjp/lilun/android/\\d{14}_[-0-9a-f]{36}\\.jpg"));
        assertTrue(h5.isFinishing());

        // Without the flag (as the router path would start it) the URL is verified at the backend first.
        results.clear();
        TestBackend.signIn("13800000001", "123456");
        Intent routed = new Intent(RuntimeEnvironment.getApplication(), FaceLivenessExpActivity.class)
                .putExtra("baiduLiveVerifyMethod", "1");
        FaceLivenessExpActivity verified = Robolectric.buildActivity(FaceLivenessExpActivity.class, routed).setup().get();
        assertTrue(TestOss.idleUntil(() -> !results.isEmpty(), 20000));
        assertTrue(results.get(0), results.get(0).startsWith("ok https://imgdir.oss-cn-beijing.aliyuncs.com/"));
        assertTrue(verified.isFinishing());
    }
}
