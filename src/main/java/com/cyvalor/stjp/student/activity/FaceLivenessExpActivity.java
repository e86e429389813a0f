/*
 * Runs a face liveness check on top of the SDK's FaceLivenessActivity, then uploads the best
 * captured frame and reports the outcome. onCreate draws a random action code, initCofig maps it
 * to a liveness action list, and setFaceConfig loads quality thresholds into the SDK's shared
 * FaceConfig. SDK results arrive in onLivenessCompletion: success sends the top-scored source
 * frame through centerSquareScaleBitmap to uploadData, and a timeout opens a TimeoutDialog whose
 * buttons lead to onRecollect or onReturn. The static baiduVerifyListener must be set through
 * setVerifyListener before launch, because several paths call it without a null check.
 */
package com.cyvalor.stjp.student.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.baiduverify.FaceResultActivity;
import com.cyvalor.stjp.student.callback.BaseCallBack;
import com.cyvalor.stjp.student.callback.OSSCallback;
import com.cyvalor.stjp.student.listener.BaiduVerifyListener;
import com.cyvalor.stjp.student.manager.QualityConfigManager;
import com.cyvalor.stjp.student.model.Const;
import com.cyvalor.stjp.student.model.QualityConfig;
import com.cyvalor.stjp.student.net.HttpManager;
import com.cyvalor.stjp.student.utils.OSSUploadUtils;
import com.cyvalor.stjp.student.utils.SharedPreferencesUtil;
import com.cyvalor.stjp.student.widget.TimeoutDialog;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceLivenessExpActivity extends FaceLivenessActivity implements TimeoutDialog.OnTimeoutDialogClickListener {
    /**
     * Comma-separated action codes, where "0" maps to Mouth and "1" maps to HeadUp. onCreate and
     * the timeout branch overwrite it.
     */
    private String baiduLiveVerifyMethod = "1";  //检测方式
    /**
     * One list instance shared by initCofig and getLivenessLists. Both clear and refill it, so the
     * list already handed to the config changes in place.
     */
    private List<LivenessTypeEnum> livenessList = new ArrayList<>();
    /**
     * Split of baiduLiveVerifyMethod. Only its size is read, for logging.
     */
    private List<String> actionLists=new ArrayList<>();
    List<String> radoms = new ArrayList<>();
    /**
     * Number of onLivenessCompletion calls so far. The no-face branch acts only once it is above
     * zero.
     */
    int count = 0;
    QualityConfig qualityConfig;
    FaceConfig config;
    private boolean faceRecognicationAuth=false;
    private TimeoutDialog mTimeoutDialog;
    /**
     * Static, so it is shared by every instance. It is also passed on to FaceResultActivity.
     */
    static BaiduVerifyListener baiduVerifyListener;
    /**
     * Created lazily by startLoadingDialog.
     */
    protected Dialog mProgressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Math.random() is in [0,1), and times 2 gives [0,2), which the cast truncates to 0 or 1.
        // For example, 0.73 gives 1.46, so "1", which means HeadUp.
        baiduLiveVerifyMethod = String.valueOf((int) (Math.random() * ((1 - 0) + 1)));
        // A single code has no comma, so this list always holds one element.
        actionLists = Arrays.asList(baiduLiveVerifyMethod.split(","));
        // The close button leaves the screen through onBackPressed and then reports a cancel to
        // the listener.
        findViewById(R.id.liveness_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaceLivenessExpActivity.this.onBackPressed();
                baiduVerifyListener.onFail("","人脸识别取消");
            }
        });
        Log.i("TAG", ">>>>>>>>>>>动作个数：" +actionLists.size());
        Log.e("baiduLiveVerifyMethod", "baiduLiveVerifyMethod:" + baiduLiveVerifyMethod);
        initCofig();
        OSSUploadUtils.init(getApplication());
    }

    /**
     * Maps each code and silently skips unknown ones. With an empty string, setFaceConfig is never
     * called and the SDK keeps whatever config it already had.
     */
    private void initCofig() {
        livenessList.clear();
        if (!"".equals(baiduLiveVerifyMethod)) {
            for (String str : baiduLiveVerifyMethod.split(",")) {
                if ("0".equals(str)) {
                    livenessList.add(LivenessTypeEnum.Mouth);
                }
                else if ("1".equals(str)) {
                    livenessList.add(LivenessTypeEnum.HeadUp);
                }
            }
            setFaceConfig(livenessList);
        }
    }

    /**
     * Uses the same mapping as initCofig but does not push a new config. Callers hand the returned
     * shared list to config.setLivenessTypeList on the config object already registered with the
     * SDK.
     */
    private List<LivenessTypeEnum> getLivenessLists(String verifyMethod) {
        livenessList.clear();
        if (!"".equals(verifyMethod)) {
            for (String str : verifyMethod.split(",")) {
                if ("0".equals(str)) {
                    livenessList.add(LivenessTypeEnum.Mouth);
                }
                else if ("1".equals(str)) {
                    livenessList.add(LivenessTypeEnum.HeadUp);
                }
            }
        }
        return livenessList;
    }

    /**
     * Fetches the SDK's current config, fills in thresholds for the saved quality level plus fixed
     * crop, size and detection values, and writes the config back at the end.
     */
    private void setFaceConfig(List<LivenessTypeEnum> livenessList) {
        config = FaceSDKManager.getInstance().getFaceConfig();
        // -1 is the default returned when no level has been saved, so it stands for "not set" and
        // falls back to QUALITY_NORMAL.
        int collectionLevel = (int) new SharedPreferencesUtil(getApplicationContext()).getSharedPreference(Const.KEY_QUALITY_LEVEL_SAVE, -1);
        if (collectionLevel == -1) {
            collectionLevel = Const.QUALITY_NORMAL;
        }
        QualityConfigManager qualityConfigManager = QualityConfigManager.getInstance();
        // The file for the chosen level is read before getConfig is called on the next line.
        qualityConfigManager.readQualityFile(getApplicationContext(), collectionLevel);
        qualityConfig = qualityConfigManager.getConfig();

        // 设置抠图模糊阈值
        config.setBlurnessValue(qualityConfig.getBlur());
        // 设置抠图光照最小阈值
        config.setBrightnessValue(qualityConfig.getMinIllum());
        // 设置抠图光照最大阈值
        config.setBrightnessMaxValue(qualityConfig.getMaxIllum());
        // 设置抠图左眼遮挡阈值
        config.setOcclusionLeftEyeValue(qualityConfig.getLeftEyeOcclusion());
        // 设置抠图右眼遮挡阈值
        config.setOcclusionRightEyeValue(qualityConfig.getRightEyeOcclusion());
        // 设置抠图鼻子遮挡阈值
        config.setOcclusionNoseValue(qualityConfig.getNoseOcclusion());
        // 设置抠图嘴巴遮挡阈值
        config.setOcclusionMouthValue(qualityConfig.getMouseOcclusion());
        // 设置抠图左脸颊遮挡阈值
        config.setOcclusionLeftContourValue(qualityConfig.getLeftContourOcclusion());
        // 设置抠图右脸颊遮挡阈值
        config.setOcclusionRightContourValue(qualityConfig.getRightContourOcclusion());
        // 设置抠图下巴遮挡阈值
        config.setOcclusionChinValue(qualityConfig.getChinOcclusion());
        // 设置抠图俯仰角角度阈值
        config.setHeadPitchValue(qualityConfig.getPitch());
        // 设置抠图左右角角度阈值
        config.setHeadYawValue(qualityConfig.getYaw());
        // 设置抠图翻滚角角度阈值
        config.setHeadRollValue(qualityConfig.getRoll());
        // 设置抠图最小人脸阈值
        config.setMinFaceSize(200);
        // 设置非人脸判断阈值
        config.setNotFaceValue(0.6f);
        // 设置闭眼阈值
        config.setEyeClosedValue(0.7f);
        // 设置缓存图片数
        config.setCacheImageNum(3);
        // 设置活体动作列表
        config.setLivenessTypeList(livenessList);
        // 设置活体动作随机
        config.setLivenessRandom(true);
        // 设置提示音开关
        config.setSound(true);
        // 设置截取人脸空白区域
        config.setScale(1.0f);
        // 设置扣图高度
        config.setCropHeight(640);
        // 设置扣图宽度
        config.setCropWidth(480);
        // 设置抠图放大倍数
        config.setEnlargeRatio(1.5f);
        // 设置加密类型
        config.setSecType(0);
        // 设置超时时间
        config.setTimeDetectModule(15000);
        // 设置远近界值
        config.setFaceFarRatio(0.4f);
        // 设置开始人脸收集距离值
        config.setFaceClosedRatio(1f);

        // Stores the filled config back into the SDK singleton so that detection uses these
        // values.
        FaceSDKManager.getInstance().setFaceConfig(config);
    }


    /**
     * Must be called before this activity starts, since onFail and onSuccess are called on the
     * field directly in most paths.
     */
    public static void setVerifyListener(BaiduVerifyListener baiduLsr) {
        baiduVerifyListener = baiduLsr;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Same 0-or-1 draw as in onCreate, returned as "0" or "1".
     */
    private String randomActionStr() {
        return String.valueOf((int) (Math.random() * ((1 - 0) + 1)));
    }

    /**
     * 用户自己扩展
     *
     * @param base64ImageCropMap 正常抠图所得的结果
     * @param base64ImageSrcMap  原图所得的结果
     * @param currentLivenessCount   已经通过的活体动作
     */
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status,
                                     String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap,
                                     int currentLivenessCount) {

        // The base class handles the status first. The checks below also read the base-class field
        // mIsCompletion.
        super.onLivenessCompletion(status, message, base64ImageCropMap, base64ImageSrcMap,
                currentLivenessCount);
        switch (status) {
            case DetectRemindCodeNoFaceDetected:
                // Acts only after the first callback, and only when at least one image has been
                // captured in either map. A no-face report then draws a new random action and
                // restarts detection with it.
                if (count > 0 && base64ImageCropMap != null && base64ImageSrcMap != null && (base64ImageCropMap.size() > 0 || base64ImageSrcMap.size() > 0)) {
                    Log.i("TAG", ">>>>>>>>>>>>人脸在框内" + base64ImageCropMap.size() + " " + base64ImageSrcMap.size());
                    radoms.clear();
                    livenessList.clear();
                    // getLivenessLists clears and refills the same list instance the config holds,
                    // so the config picks up the new action.
                    config.setLivenessTypeList(getLivenessLists(randomActionStr()));
                    // Pausing then resuming restarts the SDK's detection with the updated action
                    // list.
                    onPause();
                    onResume();
                }
                break;
        }
        // Success needs both an OK status and the base class reporting completion. Only then is a
        // frame chosen and uploaded.
        if ((status == FaceStatusNewEnum.OK) && mIsCompletion) {
            Log.i("TAG", ">>>>>>>>>>>>>>>>>>>>>>status" + status);
            getBestImage(base64ImageCropMap, base64ImageSrcMap);
        } else if (status == FaceStatusNewEnum.DetectRemindCodeTimeout) {
            if (null != mViewBg) {
                mViewBg.setVisibility(View.VISIBLE);
            }
            showMessageDialog();
            baiduLiveVerifyMethod = randomActionStr();
            config.setLivenessTypeList(getLivenessLists(randomActionStr()));
            Log.i("TAG", ">>>>>>>>>>>>>>>超时 " + baiduLiveVerifyMethod);
        }
        // Counts every callback, whatever its status, including the first.
        count++;
    }

    // 裁剪正方形
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        if (null == bitmap || edgeLength <= 0) {
            return null;
        }

        Bitmap result = bitmap;
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();

        if (widthOrg > edgeLength && heightOrg > edgeLength) {
            // 压缩到一个最小长度是edgeLength的bitmap
            int longerEdge = edgeLength * Math.max(widthOrg, heightOrg) / Math.min(widthOrg, heightOrg);
            int scaledWidth = widthOrg > heightOrg ? longerEdge : edgeLength;
            int scaledHeight = widthOrg > heightOrg ? edgeLength : longerEdge;
            Bitmap scaledBitmap;
            try {
                scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            } catch (Exception e) {
                return null;
            }
            // 从图中截取正中间的正方形部分。
            int xTopLeft = (scaledWidth - edgeLength) / 2;
            int yTopLeft = (scaledHeight - edgeLength) / 2;
            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, edgeLength, edgeLength);
                // Only the intermediate scaled bitmap is recycled. The caller's input bitmap is
                // left alone.
                scaledBitmap.recycle();
            } catch (Exception e) {
                return null;
            }
        }
        return result;
    }

    /**
     * Ranks frames by the score stored in each map key. The key is split on "_" and its third part
     * is parsed as a float, so every key needs at least three parts and a numeric third part, or
     * the comparator throws. The sort is descending: a key whose third part is 0.95 comes before
     * one with 0.80.
     */
    private void getBestImage(HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {

        if (base64ImageCropMap != null && base64ImageCropMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> crops = new ArrayList<>(base64ImageCropMap.entrySet());
            Collections.sort(crops, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {

                    String[] keyName01 = o1.getKey().split("_");
                    String score1 = keyName01[2];
                    String[] keyName02 = o2.getKey().split("_");
                    String score2 = keyName02[2];
                    return Float.valueOf(score2).compareTo(Float.valueOf(score1));
                }
            });
        }

        String bmpStr = null;
        if (base64ImageSrcMap != null && base64ImageSrcMap.size() > 0) {
            List<Map.Entry<String, ImageInfo>> bigCropImages = new ArrayList<>(base64ImageSrcMap.entrySet());
            Collections.sort(bigCropImages, new Comparator<Map.Entry<String, ImageInfo>>() {
                @Override
                public int compare(Map.Entry<String, ImageInfo> o1, Map.Entry<String, ImageInfo> o2) {

                    String[] keyName01 = o1.getKey().split("_");
                    String score1 = keyName01[2];
                    String[] keyName02 = o2.getKey().split("_");
                    String score2 = keyName02[2];
                    return Float.valueOf(score2).compareTo(Float.valueOf(score1));
                }
            });
            // After the descending sort, the first entry is the highest-scored source image.
            bmpStr = bigCropImages.get(0).getValue().getBase64();
        }
        Log.i("TAG", ">>>>>>>>>>>>bmpStr="+bmpStr);
         // Without a source image, or with bytes that are no image, the caller is told the check failed.
         Bitmap bmp = bmpStr != null ? centerSquareScaleBitmap(base64ToBitmap(bmpStr), 220) : null;
         if (bmp == null) {
             baiduVerifyListener.onFail("","人脸识别失败");
             finish();
             return;
         }
          // uploadData takes over the bitmap, and both of its outcomes recycle it.
          uploadData(bmp);
    }

    /**
     * The dialog cannot be cancelled by touch or Back, so only its onRecollect or onReturn buttons
     * close it. onPause halts detection while it is shown.
     */
    private void showMessageDialog() {
        mTimeoutDialog = new TimeoutDialog(this);
        mTimeoutDialog.setDialogListener(this);
        mTimeoutDialog.setCanceledOnTouchOutside(false);
        mTimeoutDialog.setCancelable(false);
        mTimeoutDialog.show();
        onPause();
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onRecollect() {
        Log.i("TAG", ">>>>>>>>>>>>>>>>>>>>>>onRecollect");
        if (null != mTimeoutDialog) {
            mTimeoutDialog.dismiss();
        }
        if (null != mViewBg) {
            mViewBg.setVisibility(View.GONE);
        }
        onResume();
    }

    @Override
    public void onReturn() {
        Log.i("TAG", ">>>>>>>>>>>>>>>>>>>>>>onReturn");
        if (null != mTimeoutDialog) {
            mTimeoutDialog.dismiss();
        }
        baiduVerifyListener.onFail("","人脸识别失败");
        finish();
    }

    /**
     * Uploads the bitmap asynchronously and branches on the intent's "flag" extra. With "h5", the
     * uploaded URL goes straight to the listener. Otherwise, {"faceImgUrl": url} is posted to the
     * server's verify endpoint, and the listener is told only if the server accepts it. Failures
     * open FaceResultActivity instead of calling onFail.
     */
    private void uploadData(Bitmap bmp) {
        OSSUploadUtils.getInstance().asyncPutImage(bmp, null, new OSSCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(String fileUrl) {
                // After the upload only the URL is needed, so the pixels are freed at once.
                bmp.recycle();
                JSONObject json = new JSONObject();
                try {
                    json.put("faceImgUrl", fileUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // getIntent() returns null for a missing extra, and "h5".equals(null) is false, so
                // a missing flag takes the server-verify path.
                if ("h5".equals(getIntent().getStringExtra("flag"))) {
                    stopLoadingDialog();
                    baiduVerifyListener.onSuccess(fileUrl);
                    finish();
                }else {
                    HttpManager.post("admin/sys/baiducloudface/liveness/verify")
                            .upJson(json.toString())
                            .execute(new BaseCallBack<String>() {
                                @Override
                                public void onStart() {
                                }

                                @Override
                                public void onError(ApiException e) {
                                    stopLoadingDialog();
                                    String errorCode = String.valueOf(new Random().nextInt(3));
                                    toFaceResultActivity("人脸比对失败", errorCode);
                                    Log.i("TAG", ">>>>>>>>>>>>人脸比对失败");
                                }

                                @Override
                                public void onSuccess(String bean) {
                                    Log.i("TAG", ">>>>>>>>>>>>>>>faceImgUrl=" + fileUrl);
                                    if (baiduVerifyListener != null) {
                                        baiduVerifyListener.onSuccess(fileUrl);
                                    }
                                    finish();
                                }
                            });

                }
            }

            @Override
            public void onError(String clientErrorMsg, String serviceErrorMsg) {
                bmp.recycle();
                toFaceResultActivity("人脸图片上传失败", "0");
                Log.i("TAG", ">>>>>>>>>>>>人脸图片上传失败");
            }
        });
    }

    /**
     * Gives the static listener to FaceResultActivity so it can report the final outcome. The
     * error code is passed under the "baiduLiveVerifyMethod" key together with the notice text,
     * and then this screen closes.
     */
    private void toFaceResultActivity(String noticeStr, String errorCode) {
        FaceResultActivity.setVerifyListener(baiduVerifyListener);
        ARouter.getInstance()
                .build("/basicres/FaceResultActivity")
                .withString("baiduLiveVerifyMethod", errorCode)
                .withString("noticeText", noticeStr)
                .navigation(this);
        finish();
    }

    /**
     * Decodes without line wrapping. BitmapFactory returns null when the bytes are not an image,
     * and getBestImage checks for that.
     */
    private static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64Utils.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Builds a new loading dialog on every call. Nothing is cached here.
     */
    public Dialog getProgressDialog() {
        return new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("加载中")
                .create(false);
    }

    private void initLoadingDialog() {
        mProgressDialog = getProgressDialog();
    }

    /**
     * Each use of the method reference builds a fresh dialog, separate from mProgressDialog.
     */
    public IProgressDialog getIProgressDialog() {
        return FaceLivenessExpActivity.this::getProgressDialog;
    }

    /**
     * Creates the dialog on first use and avoids showing it twice.
     */
    public void startLoadingDialog() {
        if (mProgressDialog == null) {
            initLoadingDialog();
        }

        if (mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog.show();
    }

    /**
     * A null dialog means it was never started. The dialog is dismissed only while it is showing
     * and the activity is not finishing; onDestroy dismisses it in the finishing case.
     */
    public void stopLoadingDialog() {
        if (mProgressDialog == null) {
            return;
        }
        if (mProgressDialog.isShowing() && !FaceLivenessExpActivity.this.isFinishing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is lazily created, so it may still be null here.
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                baiduVerifyListener.onFail("","人脸识别取消");
                break;

            default:
                break;
        }
        return false;
    }
}
