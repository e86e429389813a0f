/*
 * Covers the photo face check run by FaceDetectExpActivity, its reports to a BaiduVerifyListener
 * set through a static setter, and FaceResultActivity's retry button. Each test grants camera and
 * storage permissions and records outcomes as strings. It builds the detector from an intent
 * flagged "h5". A success reports an uploaded URL under the backend's imgdir path. A missing
 * image, a timeout left through its dialog or a refused upload reports failure and finishes the
 * activity. OSSUploadUtils keeps static state, so tests initialise it themselves and restore or
 * null its statics.
 */
package com.cyvalor.stjp.student.baiduverify;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.blankj.utilcode.util.ThreadUtils;
import com.cyvalor.stjp.student.FaceDetectExpActivity;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.listener.BaiduVerifyListener;
import com.cyvalor.stjp.student.utils.OSSUploadUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J34: the photo check and its report, and the failed-comparison screen's retry without a liveness method. */
@RunWith(RobolectricTestRunner.class)
public class FaceResultActivityTest {

    @Test
    public void retryStartsTheFaceCheckAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Filled from the listener callbacks and read through waitFor until the first outcome
        // appears.
        List<String> results = new ArrayList<>();
        // The listener is set through a static setter, so it is still in place when the detector
        // started later reports.
        FaceResultActivity.setVerifyListener(new BaiduVerifyListener() {
            @Override
            public void onSuccess(String imageUrl) {
                results.add(imageUrl);
            }

            @Override
            public void onFail(Object result, String msg) {
                results.add("fail");
            }
        });
        // Without a liveness method the retry runs the photo check.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceResultActivity.class)
                .putExtra("noticeText", "人脸比对失败");
        FaceResultActivity activity = Robolectric.buildActivity(FaceResultActivity.class, intent).setup().get();
        activity.findViewById(R.id.btn_recompare).performClick();

        // The result screen finishes itself as it starts the retry.
        assertTrue(activity.isFinishing());
        Intent retry = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceDetectExpActivity.class.getName(), retry.getComponent().getClassName());
        // The "h5" flag selects the photo check, the same flag photoVerify puts on its intent.
        assertEquals("h5", retry.getStringExtra("flag"));

        OSSUploadUtils.init(RuntimeEnvironment.getApplication()); // as MainActivity does
        // init builds the client asynchronously, so the detector is started only once a client
        // exists.
        waitFor(() -> OSSUploadUtils.getInstance().getOSSClient() != null);
        FaceDetectExpActivity detect = Robolectric.buildActivity(FaceDetectExpActivity.class, retry).setup().get();
        waitFor(() -> !results.isEmpty());
        // A success reports the backend base URL followed by the bucket "imgdir" and the
        // stjp/lilun/android/ path.
        assertTrue(results.get(0), results.get(0).startsWith(TestBackend.get().baseUrl() + "imgdir/stjp/lilun/android/"));
        assertTrue(detect.isFinishing());
    }

    /**
     * Each entry is "ok <url>" or "fail <message>"; tests consume them in order with remove(0).
     */
    private final List<String> reports = new ArrayList<>();

    /** BaiduVerifyUtils.baiduPhotoVerify's start of the photo check, with this test's listener. */
    private Intent photoVerify() {
        // Makes sure the backend is running before any request is sent.
        TestBackend.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FaceDetectExpActivity.setVerifyListener(new BaiduVerifyListener() {
            @Override
            public void onSuccess(String imageUrl) {
                reports.add("ok " + imageUrl);
            }

            @Override
            public void onFail(Object result, String msg) {
                reports.add("fail " + msg);
            }
        });
        return new Intent(RuntimeEnvironment.getApplication(), FaceDetectExpActivity.class).putExtra("flag", "h5");
    }

    @Test
    public void photoCheckWithoutAnImageTimedOutOrWithARefusedUploadTellsTheListener() throws Exception {
        Intent intent = photoVerify();
        // A finished collection that brought no source image.
        Field completion = FaceLivenessActivity.class.getDeclaredField("mIsCompletion");
        completion.setAccessible(true);
        // Only create() runs, so the flow stops before start and resume and the test calls
        // onDetectCompletion itself with empty image maps.
        FaceDetectExpActivity empty = Robolectric.buildActivity(FaceDetectExpActivity.class, intent).create().get();
        completion.setBoolean(empty, true);
        empty.onDetectCompletion(FaceStatusNewEnum.OK, "", new HashMap<>(), new HashMap<>());
        assertEquals("fail 人脸识别失败", reports.remove(0));
        assertTrue(empty.isFinishing());
        // A collection that timed out, left with the timeout dialog's 返回.
        FaceDetectExpActivity timedOut = Robolectric.buildActivity(FaceDetectExpActivity.class, intent).create().get();
        // A timeout status carries no image maps, hence the nulls; onReturn is what the timeout
        // dialog's return button calls.
        timedOut.onDetectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "", null, null);
        timedOut.onReturn();
        assertEquals("fail 人脸识别失败", reports.remove(0));
        assertTrue(timedOut.isFinishing());

        // The stand-in refuses a put into an unknown bucket.
        OSSUploadUtils.init(RuntimeEnvironment.getApplication()); // as MainActivity does
        // The bucket name is a static field read by every later upload, so it is put back in
        // finally even if an assertion fails.
        OSSUploadUtils.OSS_BUCKET_NAME = "nobucket";
        try {
            // setup() runs the full flow: collection completes and the upload into the unknown
            // bucket is attempted.
            FaceDetectExpActivity detect = Robolectric.buildActivity(FaceDetectExpActivity.class, intent).setup().get();
            waitFor(() -> !reports.isEmpty());
            assertEquals("fail 人脸图片上传失败", reports.get(0));
            assertTrue(detect.isFinishing());
        } finally {
            OSSUploadUtils.OSS_BUCKET_NAME = "imgdir";
        }
    }

    @Test
    public void photoCheckRightAfterTheClientIsStartedWaitsForIt() throws Exception {
        Intent intent = photoVerify();
        // A new process: no upload helper yet, and its client is built behind a slow task on the pool.
        for (String name : new String[]{"sOSSUploadUtils", "sOSSClient"}) {
            Field field = OSSUploadUtils.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        CountDownLatch busy = new CountDownLatch(1);
        // The single pool runs one task at a time, so anything init submits there is held until
        // the latch is released about two seconds later.
        ThreadUtils.getSinglePool().submit(() -> {
            busy.await();
            return null;
        });
        // The latch is released from another thread so the test thread stays free to start the
        // detector.
        new Thread(() -> {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException ignored) {
            }
            busy.countDown();
        }).start();
        OSSUploadUtils.init(RuntimeEnvironment.getApplication());
        // The detector starts before the client exists; a success report shows it waited for the
        // client instead of failing.
        FaceDetectExpActivity detect = Robolectric.buildActivity(FaceDetectExpActivity.class, intent).setup().get();
        waitFor(() -> !reports.isEmpty());
        assertTrue(reports.get(0), reports.get(0).startsWith("ok " + TestBackend.get().baseUrl() + "imgdir/stjp/lilun/android/"));
        assertTrue(detect.isFinishing());
    }
}
