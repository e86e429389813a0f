package com.cyvalor.stjp.student;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.cyvalor.stjp.student.activity.FaceDetectActivity;
import com.cyvalor.stjp.student.callback.OSSCallback;
import com.cyvalor.stjp.student.listener.BaiduVerifyListener;
import com.cyvalor.stjp.student.utils.OSSUploadUtils;
import com.cyvalor.stjp.student.widget.TimeoutDialog;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 人脸采集界面，采集完成后上传最佳人脸图片，并通过 BaiduVerifyListener 返回图片地址
 */
public class FaceDetectExpActivity extends FaceDetectActivity implements TimeoutDialog.OnTimeoutDialogClickListener {

    /**
     * Held statically so it can be set before this activity is created; every instance reports to
     * the last listener set.
     */
    private static BaiduVerifyListener baiduVerifyListener;

    public static void setVerifyListener(BaiduVerifyListener listener)
     {
         baiduVerifyListener = listener;
     }

    protected Dialog mProgressDialog;
    private TimeoutDialog mTimeoutDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onDetectCompletion(FaceStatusNewEnum status, String message, HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {
        super.onDetectCompletion(status, message, base64ImageCropMap, base64ImageSrcMap);


        // Only a finished successful collection is uploaded; a timeout instead shows a dialog that
        // cannot be cancelled.
        if (status == FaceStatusNewEnum.OK && mIsCompletion) {
            getBestImage(base64ImageCropMap, base64ImageSrcMap);
        }else if(status == FaceStatusNewEnum.DetectRemindCodeTimeout){
            // This background is hidden again in onRecollect.
            if (mViewBg != null) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            showMessageDialog();
        }
    }

    private void getBestImage(HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {
        ImageInfo cropImage = null;
        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            final Set<Map.Entry<String, ImageInfo>> entries = base64ImageCropMap.entrySet();
            List<Map.Entry<String, ImageInfo>> entryList = new ArrayList<>(entries);
            Collections.sort(entryList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1,
                                   Map.Entry<String, ImageInfo> o2) {
                    String score1 = o1.getKey().split("_")[2];
                    String score2 = o2.getKey().split("_")[2];
                    return Float.valueOf(score2).compareTo(Float.valueOf(score1));
                }
            });
        }
        if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
            final Set<Map.Entry<String, ImageInfo>> entries = base64ImageSrcMap.entrySet();
            List<Map.Entry<String, ImageInfo>> entryList = new ArrayList<>(entries);
            // 按 key 中第三段的分值从高到低排序，取第一张原图
            Collections.sort(entryList, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1,
                                   Map.Entry<String, ImageInfo> o2) {
                    // Keys must have at least three "_" segments with a numeric third one, or the
                    // sort throws.
                    String score1 = o1.getKey().split("_")[2];
                    String score2 = o2.getKey().split("_")[2];
                    // Sorts from highest to lowest, so "x_y_0.9" comes before "x_y_0.8".
                    return Float.valueOf(score2).compareTo(Float.valueOf(score1));
                }
            });
            // The highest-scoring original image is used; if this map is null or empty, cropImage
            // stays null and nothing is decoded or uploaded.
            cropImage = entryList.get(0).getValue();
        }
        String base64 = cropImage != null ? cropImage.getBase64() : null;
        if (base64 != null) {
            Log.i("TAG", ">HHH");
        }


        // The upload is always a square with sides of 220 pixels, unless the source is smaller
        // than that. Without a source image, or with bytes that are no image, the caller is told
        // the check failed.
        Bitmap bmp = base64 != null ? centerSquareScaleBitmap(base64ToBitmap(base64), 220) : null;
        if (bmp == null) {
            baiduVerifyListener.onFail("", "人脸识别失败");
            finish();
            return;
        }
        uploadData(bmp);

    }


    /**
     * Base64转换成Bitmap
     *
     * @param string base64字符串
     * @return bitmap
     */

    private static Bitmap base64ToBitmap(String string) {
        byte[] bitmapArray = Base64Utils.decode(string, Base64.NO_WRAP);
        // This returns null when the bytes are not an image, and the crop then returns null too.
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

    /**
     * @param x 输出正方形图片的边长
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int x) {
        if (null == bitmap) {
            return null;
        }
        if (x <= 0) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();

        //图片宽高都大于边长才进行裁剪
        if (w > x && h > x) {
            Bitmap result = null;
            int wh = Math.max(w, h);//获取原图最大边
            // The shorter side is scaled to x, and the longer side keeps the aspect ratio. For
            // 440x660 with x=220, sx=660*220/440=330, giving 220x330.
            int sx = wh * x / Math.min(w, h);

            int nw = w > h ? sx : x;
            int nh = w > h ? x : sx;
            try {
                bitmap = Bitmap.createScaledBitmap(bitmap, nw, nh, true);
            } catch (Exception e) {
                return null;
            }

            // This centres the crop. For 220x330 the offsets are retX=0 and retY=55; integer
            // division drops any odd pixel.
            int retX = (nw - x) / 2;
            int retY = (nh - x) / 2;

            try {
                result = Bitmap.createBitmap(bitmap, retX, retY, x, x);
                // Only the scaled copy is recycled here; the caller's bitmap is left untouched.
                bitmap.recycle();
            } catch (Exception e) {
                return null;
            }
            bitmap = result;
        }
        return bitmap;
    }

    public Dialog getProgressDialog() {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中");

        return builder.create(false);
    }

    /**
     * 初始化LoadingDialog
     */
    private void initLoadingDialog() {
        mProgressDialog = getProgressDialog();
    }

    public IProgressDialog getIProgressDialog() {
        return new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                // Each call builds a new dialog, separate from mProgressDialog.
                return getProgressDialog();
            }
        };
    }

    /**
     * 显示Loading
     */
    public void startLoadingDialog() {
        if (mProgressDialog == null) {
            initLoadingDialog();
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }


    /**
     * 移除显示Loading
     */
    public void stopLoadingDialog() {
        if (mProgressDialog == null) {
            return;
        }
        // The dismiss is skipped once the activity is finishing.
        if (mProgressDialog.isShowing() && !isFinishing()) {
            mProgressDialog.dismiss();
        }
    }


    private void uploadData(Bitmap bmp) {

        // The bitmap is recycled in both callbacks because nothing else uses it after the upload.
        OSSUploadUtils.getInstance().asyncPutImage( bmp,null, new OSSCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(String fileUrl) {


                bmp.recycle();
                Log.i("TAG", ">>>>>>>fileUrl=" + fileUrl);
                baiduVerifyListener.onSuccess(fileUrl);
                Log.i("TAG", ">>>>>>>>>>返回e：");

                FaceDetectExpActivity.this.finish();

            }

            @Override
            public void onError(String clientErrMsg, String serviceErrMsg) {

                bmp.recycle();
                Log.i("TAG", ">>>>>>>>>>>>人脸图片上传失败");
                baiduVerifyListener.onFail("", "人脸图片上传失败");
                FaceDetectExpActivity.this.finish();

            }
        });



    }

    private void showMessageDialog() {


        mTimeoutDialog = new TimeoutDialog(this);
        mTimeoutDialog.setDialogListener(this);
        // The dialog cannot be dismissed by touch or back, so the user must choose onRecollect or
        // onReturn.
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        mTimeoutDialog.setCancelable(false);
        mTimeoutDialog.show();

        // This is paired with the onResume call in onRecollect.
        onPause();
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRecollect() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }

        if (mViewBg != null) {
            mViewBg.setVisibility(View.GONE);
        }
        onResume();
    }

    @Override
    public void onReturn() {
        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismiss();
        }
        baiduVerifyListener.onFail("", "人脸识别失败");
        finish();
    }
}
