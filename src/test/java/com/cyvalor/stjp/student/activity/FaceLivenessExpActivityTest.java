package com.cyvalor.stjp.student.activity;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.blankj.utilcode.util.SPUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.baiduverify.FaceResultActivity;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.listener.BaiduVerifyListener;
import com.cyvalor.stjp.student.utils.BaiduVerifyUtils;
import com.cyvalor.stjp.student.utils.OSSUploadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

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
    /**
     * Each callback appends one entry, "ok " plus the address or "fail " plus the message, so a
     * whole run compares as a list.
     */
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
        // Cleared so that values stored by an earlier test do not steer this one.
        SPUtils.getInstance().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        OSSUploadUtils.init(RuntimeEnvironment.getApplication()); // as MainActivity does
        // The OSS client exists only some time after init returns, so uploads wait until it is
        // there.
        waitFor(() -> OSSUploadUtils.getInstance().getOSSClient() != null);
    }

    @After
    public void restoreBucket() {
        // The bucket name is static and outlives the test, so the refused-bucket case must not
        // leak into the next test.
        OSSUploadUtils.OSS_BUCKET_NAME = "imgdir";
    }

    /** BaiduVerifyUtils.baiduPhotoVerify2 starts the liveness screen with flag h5. */
    private Intent photoVerify2() {
        // A bare resumed Activity stands in for the caller. The intent it starts is only recorded,
        // so it is returned for the test to build the screen from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaiduVerifyUtils.baiduPhotoVerify2(host, listener);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("h5", started.getStringExtra("flag"));
        return started;
    }

    @Test
    public void refusedUploadOrVerifyOpensTheResultScreenWhoseRetryStartsTheCheckAgain() throws Exception {
        // The stand-in refuses a put into an unknown bucket: the result screen tells of the upload.
        OSSUploadUtils.OSS_BUCKET_NAME = "nobucket";
        // With the unknown bucket the upload is refused, and the screen finishes by starting the
        // result screen rather than telling the listener.
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, photoVerify2()).setup().get();
        waitFor(face::isFinishing);
        Intent failed = shadowOf(face).getNextStartedActivity();
        assertEquals(FaceResultActivity.class.getName(), failed.getComponent().getClassName());
        FaceResultActivity result = Robolectric.buildActivity(FaceResultActivity.class, failed).setup().get();
        assertEquals("人脸图片上传失败", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());

        // Signed out, the stand-in refuses the verify of a stored image: the retry runs the liveness check again.
        OSSUploadUtils.OSS_BUCKET_NAME = "imgdir";
        // This intent has no h5 flag and there is no token, so the upload succeeds but the backend
        // verify is refused.
        Intent routed = new Intent(RuntimeEnvironment.getApplication(), FaceLivenessExpActivity.class)
                .putExtra("baiduLiveVerifyMethod", "1");
        face = Robolectric.buildActivity(FaceLivenessExpActivity.class, routed).setup().get();
        waitFor(face::isFinishing);
        failed = shadowOf(face).getNextStartedActivity();
        result = Robolectric.buildActivity(FaceResultActivity.class, failed).setup().get();
        assertEquals("人脸比对失败", ((TextView) result.findViewById(R.id.tv_title)).getText().toString());
        result.findViewById(R.id.btn_recompare).performClick();
        Intent retry = shadowOf(result).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), retry.getComponent().getClassName());
        // The retry carries the same verify method, so the check runs the same way again.
        assertEquals(failed.getStringExtra("baiduLiveVerifyMethod"), retry.getStringExtra("baiduLiveVerifyMethod"));
        // Neither failure reached the listener; both went only to the result screen.
        assertTrue(results.isEmpty());
    }

    @Test
    public void finishedCollectionWithoutAnImageTellsTheListener() throws Exception {
        // Only create runs, so the liveness check never starts and the completion call below is
        // the only result.
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, photoVerify2()).create().get();
        java.lang.reflect.Field completion = FaceLivenessActivity.class.getDeclaredField("mIsCompletion");
        completion.setAccessible(true);
        completion.setBoolean(face, true);
        // An OK status with empty image maps means nothing was collected, which the screen reports
        // as a failure.
        face.onLivenessCompletion(FaceStatusNewEnum.OK, "", new HashMap<>(), new HashMap<>(), 0);
        assertEquals("[fail 人脸识别失败]", results.toString());
        assertTrue(face.isFinishing());
    }

    @Test
    public void storedUploadGoesToTheH5ListenerOrToTheBackendVerify() throws Exception {
        FaceLivenessExpActivity h5 = Robolectric.buildActivity(FaceLivenessExpActivity.class, photoVerify2()).setup().get();
        waitFor(() -> !results.isEmpty());
        String stored = "ok " + TestBackend.get().baseUrl() + "imgdir/stjp/lilun/android/";
        assertTrue(results.get(0), results.get(0).matches(stored + "\\d{14}_[-0-9a-f]{36}\\.jpg"));
        // substring(3) drops the "ok " prefix to leave the address itself.
        assertTrue(isStoredJpeg(results.get(0).substring(3)));
        assertTrue(h5.isFinishing());

        // Without the flag (as the router path would start it) the URL is verified at the backend first.
        results.clear();
        TestBackend.signIn("13800000001", "123456");
        // The verify carries the token header that MainApp's initNet sets when a launch finds a stored token.
        java.lang.reflect.Method initNet = MainApp.class.getDeclaredMethod("initNet");
        initNet.setAccessible(true);
        // initNet is private, so it is called by reflection after signIn has stored the token.
        initNet.invoke(RuntimeEnvironment.getApplication());
        Intent routed = new Intent(RuntimeEnvironment.getApplication(), FaceLivenessExpActivity.class)
                .putExtra("baiduLiveVerifyMethod", "1");
        FaceLivenessExpActivity verified = Robolectric.buildActivity(FaceLivenessExpActivity.class, routed).setup().get();
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith(stored));
        assertTrue(verified.isFinishing());
    }

    @Test
    public void liveVerifyReportsToTheCallersListener() throws Exception {
        TestBackend.signIn("13800000001", "123456");
        java.lang.reflect.Method initNet = MainApp.class.getDeclaredMethod("initNet");
        initNet.setAccessible(true);
        initNet.invoke(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener passed here is the one the screen must report to once it is built from the
        // recorded intent.
        BaiduVerifyUtils.baiduLiveVerify(host, "1", listener);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(FaceLivenessExpActivity.class.getName(), started.getComponent().getClassName());
        FaceLivenessExpActivity face = Robolectric.buildActivity(FaceLivenessExpActivity.class, started).setup().get();
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith("ok " + TestBackend.get().baseUrl() + "imgdir/stjp/lilun/android/"));
        assertTrue(face.isFinishing());
    }

    static boolean isStoredJpeg(String url) throws Exception {
        byte[] image = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        return image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
    }
}
