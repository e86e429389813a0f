/*
 * Adapts the OSS SDK's completion callback: results are turned into a URL or error strings and
 * posted to the main thread through a Handler, and subclasses implement the two abstract handlers
 * there.
 */
package com.cyvalor.stjp.student.callback;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.cyvalor.stjp.student.utils.OSSUploadUtils;

/**
 * OSS上传回调。The SDK answers on a worker thread; this posts the result to the main thread as the
 * public URL of the uploaded object, or as the client and service error messages (either may be
 * null).
 */
public abstract class OSSCallback<T1 extends OSSRequest, T2 extends OSSResult> implements OSSCompletedCallback<T1, T2> {

    /**
     * Bound to the main looper whichever thread builds the callback, so the abstract handlers
     * always run on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onSuccess(T1 request, T2 result) {
        // Assumes the completed request was an upload made with a PutObjectRequest; any other
        // request type fails this cast. The bucket and key from that request are turned into the
        // object's public URL through the client held by OSSUploadUtils.
        PutObjectRequest put = (PutObjectRequest) request;
        // e.g. https://imgdir.oss-cn-beijing.aliyuncs.com/stjp/lilun/android/<time>_<key>.jpg
        final String fileUrl = OSSUploadUtils.getInstance().getOSSClient()
                .presignPublicObjectURL(put.getBucketName(), put.getObjectKey());
        // The URL is computed on the SDK thread, and only the call to the single-argument
        // onSuccess overload is posted.
        mainHandler.post(() -> onSuccess(fileUrl));
    }

    @Override
    public void onFailure(T1 request, ClientException clientException, ServiceException serviceException) {
        // Either exception may be null, so each message is taken only when its exception is
        // present; the service side uses the raw server message.
        final String clientErrMsg = clientException == null ? null : clientException.getMessage();
        final String serviceErrMsg = serviceException == null ? null : serviceException.getRawMessage();
        // The error values are captured as final locals before posting, so the exceptions
        // themselves are not kept by the queued task.
        mainHandler.post(() -> onError(clientErrMsg, serviceErrMsg));
    }

    public abstract void onSuccess(String fileUrl);

    public abstract void onError(String clientErrMsg, String serviceErrMsg);
}
