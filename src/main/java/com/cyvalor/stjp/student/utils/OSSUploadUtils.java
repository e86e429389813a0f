/*
 * Uploads images to an Aliyun OSS bucket, either from a local file path or from a Bitmap
 * compressed to JPEG in memory. init stores the context and creates the singleton, whose first
 * creation submits the OSSClient build to a single-thread pool using a credentials provider
 * pointed at the server's credentials URL. Each upload waits on that task through getOSSClient
 * before calling asyncPutObject. Object keys join a fixed folder prefix, a timestamp to the
 * second, and the caller's key or a random UUID. init should run before the first getInstance
 * call, because the build task reads mContext when it runs.
 */
package com.cyvalor.stjp.student.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.blankj.utilcode.util.ThreadUtils;
import com.cyvalor.stjp.student.callback.OSSCallback;
import com.cyvalor.stjp.student.common.HttpConstant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Des: 阿里云OSS工具类
 */
public class OSSUploadUtils {
    /**
     * Bucket used by every getPutObjectRequest overload; it is public and not final, so
     * reassigning it changes the bucket for all later requests.
     */
    public static String OSS_BUCKET_NAME = "imgdir";

    /**
     * Set by init and read by the pool thread when it builds the client.
     */
    private static Context mContext;
    private static OSSUploadUtils sOSSUploadUtils;
    /**
     * Written only by the pool task, so it stays null until that task has finished.
     */
    private static OSSClient sOSSClient;
    /**
     * Future of the one client-building task, set in initOSSClient and waited on by getOSSClient.
     */
    private static Future<?> sOSSClientTask;

    private OSSUploadUtils() {

    }

    /**
     * 初始化OSS Client
     *
     * @param context
     */
    public static void init(Context context) {
        // The context is stored first because the first getInstance call starts the task that
        // reads it.
        mContext = context;
        getInstance();
    }

    public static OSSUploadUtils getInstance() {
        // Only the first caller, inside the class lock, creates the instance and starts
        // initOSSClient; later calls return the same object without starting another build.
        if (sOSSUploadUtils == null) {
            synchronized (OSSUploadUtils.class) {
                if (sOSSUploadUtils == null) {
                    sOSSUploadUtils = new OSSUploadUtils();
                    initOSSClient();
                }
            }
        }
        return sOSSUploadUtils;
    }

    /**
     * Waits for the task of initOSSClient, so an upload started right after init gets the client.
     */
    public OSSClient getOSSClient() {
        try {
            // Blocks the calling thread until the build finishes; if the wait is interrupted or
            // the build threw, the stack trace is printed and whatever sOSSClient holds is
            // returned.
            sOSSClientTask.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return sOSSClient;
    }

    /**
     * The client is built on a single-thread pool, so sOSSClient stays null until that task has
     * run. Both asyncPutImage overloads wait for it through getOSSClient.
     */
    private static void initOSSClient() {
        // 使用自己的服务器进行签名并生成临时访问凭证
        final OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(HttpConstant.server("https://api.example/ukeywechat/lilun/oss/sts/credentials"));
        ClientConfiguration conf = new ClientConfiguration();
        // A failing request is retried once.
        conf.setMaxErrorRetry(1);// 设置请求重试次数
        // The provider and configuration are captured by the lambda, so the client is built off
        // the calling thread.
        sOSSClientTask = ThreadUtils.getSinglePool().submit(() -> {
            sOSSClient = new OSSClient(mContext, HttpConstant.server("https://oss-cn-beijing.aliyuncs.com"), credentialProvider, conf);
        });
    }

    /**
     * 异步上传图片对象
     *
     * @param objectKey
     * @param localFile
     * @param progressCallback
     * @param callback
     */
    public OSSAsyncTask asyncPutImage(String objectKey, String localFile, OSSProgressCallback<PutObjectRequest> progressCallback, OSSCallback<PutObjectRequest, PutObjectResult> callback) {
        // 获得文件名称、类型
        File file = new File(localFile);
        String fileName = file.getName();
        // The suffix is the text after the last dot, so "img.png" gives "png"; a name with no dot
        // yields the whole name, since lastIndexOf returns -1.
        String suffix = fileName.substring(fileName.lastIndexOf(".") + 1);
        // With objectKey "avatar" and "img.png", the key becomes "stjp/lilun/android/", a 14-digit
        // time, then "_avatar.png".
        PutObjectRequest put = getPutObjectRequest(getObjectKeyPath(objectKey) + "." + suffix, localFile);
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        }
        // Returns the SDK task so the caller can cancel or wait; the outcome goes to callback.
        return getOSSClient().asyncPutObject(put, callback);
    }

    /**
     * 异步上传图片对象
     *
     * @param bitmap
     * @param progressCallback
     * @param callback
     */
    public OSSAsyncTask asyncPutImage(Bitmap bitmap, OSSProgressCallback<PutObjectRequest> progressCallback, OSSCallback<PutObjectRequest, PutObjectResult> callback) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 100 JPEG; the whole encoded image is held in memory as the upload body.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] uploadData = bos.toByteArray();
        // A random UUID keeps keys distinct even when several bitmaps are uploaded within the same
        // second.
        PutObjectRequest put = getPutObjectRequest(getObjectKeyPath(UUID.randomUUID().toString()) + ".jpg", uploadData);
        if (progressCallback != null) {
            put.setProgressCallback(progressCallback);
        }
        return getOSSClient().asyncPutObject(put, callback);
    }

    //获取时间
    private String getTime() {
        // Second resolution in the device's default time zone, so two file uploads with the same
        // objectKey in the same second get the same key.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date now = new Date();
        System.out.println(now);
        String dateNowStr = sdf.format(now);
        Log.i("TAG", ">>>>>>>>>" + "时间：dateNowStr=" + dateNowStr);
        return dateNowStr;
    }

    /**
     * 自定义OSS保存路径
     */
    private String getObjectKeyPath(String objectKey) {
        // The caller appends the extension; this only adds the folder prefix and the time stamp.
        return "stjp/lilun/android/" + getTime() + "_" + objectKey;
    }

    /**
     * 获取路径上传的请求对象
     *
     * @param objectKey
     * @param localFile
     * @return
     */
    private PutObjectRequest getPutObjectRequest(String objectKey, String localFile) {
        return new PutObjectRequest(OSS_BUCKET_NAME, objectKey, localFile);
    }

    private PutObjectRequest getPutObjectRequest(String objectKey, String localFile, ObjectMetadata metadata) {
        return new PutObjectRequest(OSS_BUCKET_NAME, objectKey, localFile, metadata);
    }

    /**
     * 获取HttpData上传的请求对象
     *
     * @param objectKey
     * @param uploadData
     * @return
     */
    private PutObjectRequest getPutObjectRequest(String objectKey, byte[] uploadData) {
        return new PutObjectRequest(OSS_BUCKET_NAME, objectKey, uploadData);
    }

    private PutObjectRequest getPutObjectRequest(String objectKey, byte[] uploadData, ObjectMetadata metadata) {
        return new PutObjectRequest(OSS_BUCKET_NAME, objectKey, uploadData, metadata);
    }

}
