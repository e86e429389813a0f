package com.cyvalor.stjp.student.baiduverify;

import static com.cyvalor.stjp.student.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.cyvalor.stjp.student.FaceDetectExpActivity;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.TestBackend;
import com.cyvalor.stjp.student.listener.BaiduVerifyListener;
import com.cyvalor.stjp.student.utils.OSSUploadUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J34: the failed-comparison screen's retry without a liveness method starts the photo check. */
@RunWith(RobolectricTestRunner.class)
public class FaceResultActivityTest {

    @Test
    public void retryStartsTheFaceCheckAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> results = new ArrayList<>();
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

        assertTrue(activity.isFinishing());
        Intent retry = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceDetectExpActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("h5", retry.getStringExtra("flag"));

        OSSUploadUtils.init(RuntimeEnvironment.getApplication()); // as MainActivity does
        waitFor(() -> OSSUploadUtils.getInstance().getOSSClient() != null);
        FaceDetectExpActivity detect = Robolectric.buildActivity(FaceDetectExpActivity.class, retry).setup().get();
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0), results.get(0).startsWith(TestBackend.get().baseUrl() + "imgdir/stjp/lilun/android/"));
        assertTrue(detect.isFinishing());
    }
}
