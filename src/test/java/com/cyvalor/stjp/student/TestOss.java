package com.cyvalor.stjp.student;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cyvalor.stjp.student.utils.OSSUploadUtils;

import java.lang.reflect.Field;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The OSS client of OSSUploadUtils for the tests. The app's own client (built as MainActivity's
 * OSSUploadUtils.init builds it) cannot reach the Aliyun servers here; answeringUploads() puts in
 * its place a client of the same endpoint whose puts are answered as stored, so the steps after a
 * stored upload can run. restore() puts the app's client back.
 */
public final class TestOss {
    private static OSSClient appClient;

    private TestOss() {
    }

    /** OSSUploadUtils.init as the app calls it, waiting for its client to be built. */
    public static OSSClient appClient() throws Exception {
        OSSUploadUtils.init(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 400 && OSSUploadUtils.getInstance().getOSSClient() == null; i++) {
            Thread.sleep(50);
        }
        if (appClient == null) {
            appClient = OSSUploadUtils.getInstance().getOSSClient();
        }
        set(appClient);
        return appClient;
    }

    public static void answeringUploads() throws Exception {
        appClient();
        Context context = RuntimeEnvironment.getApplication();
        set(new OSSClient(context, "https://oss-cn-beijing.aliyuncs.com",
                new OSSPlainTextAKSKCredentialProvider("test", "test")) {
            @Override
            public OSSAsyncTask<PutObjectResult> asyncPutObject(PutObjectRequest request,
                    OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
                callback.onSuccess(request, new PutObjectResult());
                return null;
            }
        });
    }

    private static void set(OSSClient client) throws Exception {
        Field field = OSSUploadUtils.class.getDeclaredField("sOSSClient");
        field.setAccessible(true);
        field.set(null, client);
    }

    /** Idles the main looper until cond holds, up to the given time. */
    public static boolean idleUntil(java.util.function.BooleanSupplier cond, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (cond.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
