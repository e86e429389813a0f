/*
 * Full-screen landscape signing screen: the user draws on a SignaturePad, and on commit the drawn
 * points are checked for count and extent. They are then cropped to their bounding box with a
 * 10-pixel margin, centred on a white square, Base64-encoded with ImageUtils and posted to the
 * signature upload endpoint. The isSign flag is set and cleared by the pad's listener and by
 * reSign, and it must be true with a non-empty pad before an upload starts. A response holding a
 * "message" field returns its "data" value to the caller as the "signUrl" extra with RESULT_OK and
 * closes the screen.
 */
package com.cyvalor.stjp.student.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.PermissionUtils;
import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.base.MainApp;
import com.cyvalor.stjp.student.common.ApiService;
import com.cyvalor.stjp.student.common.HttpConstant;
import com.cyvalor.stjp.student.net.CallServer;
import com.cyvalor.stjp.student.net.HttpListener;
import com.cyvalor.stjp.student.newcar.utils.ImageUtils;
import com.cyvalor.stjp.student.newcar.widget.LoadingDialog;
import com.cyvalor.stjp.student.newcar.widget.ProgressLoading;
import com.cyvalor.stjp.student.utils.Out;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.cyvalor.stjp.student.view.SignaturePad;
import com.cyvalor.stjp.student.widget.AuthLockDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import me.jessyan.autosize.internal.CancelAdapt;

import org.json.JSONException;
import org.json.JSONObject;

public class SignatureActivity extends Activity implements CancelAdapt {

    SignaturePad mSignaturePad;
    TextView signature_notice_top;
    TextView signature_notice_bottom;
    /**
     * True once the pad reports a finished stroke, false after any clear; the commit path requires
     * it before uploading.
     */
    boolean isSign;
    String imgFilePath;
    private Bitmap mBitmap;
    /**
     * Target folder for saveBitmap when external storage is mounted; otherwise IN_PATH is appended
     * to the app's internal files directory.
     */
    private static final String SD_PATH = "/sdcard/jiaotongbang/pic/";
    private static final String IN_PATH = "/jiaotongbang/pic/";
    private ProgressLoading loading;
    private LoadingDialog loadingDialog;
    /**
     * Replaced with a new instance on each showExamDialog call.
     */
    private AuthLockDialog examDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置强制横屏
        setContentView(R.layout.activity_signature);
        loading = new ProgressLoading(this);
        loadingDialog = new LoadingDialog();
        initView();
        initListener();

        // Asks for write-storage access at start-up; both handlers are empty, so the screen
        // behaves the same whether access is granted or denied.
        AndPermission.with(this).runtime().permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {

            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {

            }
        }).start();
    }

    protected void initView() {

        mSignaturePad = findViewById(R.id.signature_pad);
        signature_notice_top = findViewById(R.id.signature_notice_top);
        signature_notice_bottom = findViewById(R.id.signature_notice_bottom);
        // All three buttons share onViewClicked, which dispatches on the view id.
        findViewById(R.id.tv_commitSignature).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.tv_restartSignature).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.iv_sign_close).setOnClickListener(v -> onViewClicked(v));
    }

    protected void initListener() {
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                // The prompt texts disappear when drawing begins; reSign makes them visible again.
                signature_notice_top.setVisibility(View.INVISIBLE);
                signature_notice_bottom.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onSigned() {
                isSign = true;
            }

            @Override
            public void onClear() {
                isSign = false;
            }
        });
    }

    protected void initData() {

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_sign_close:
                finish();
                break;
            case R.id.tv_restartSignature:
                // Restart does nothing on an already empty pad.
                if (!mSignaturePad.isEmpty()) {
                    reSign();
                }
                break;
            case R.id.tv_commitSignature:
                // The latest pad bitmap is kept in a field so that onDestroy can recycle it.
                mBitmap = mSignaturePad.getSignatureBitmap();
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                // One red custom toast serves both rejection paths below (too few points, too
                // small an area).
                View layout = inflater.inflate(R.layout.toast_red, findViewById(R.id.toast_layout_root));
                Toast toast = new Toast(SignatureActivity.this);

                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 40);
                toast.setDuration(Toast.LENGTH_LONG);
                // Fewer than 50 recorded points counts as no real signature: the pad is cleared
                // and the toast shown. Passing this check also guarantees that allPoints.get(0)
                // below exists.
                if (mSignaturePad.allPoints.size() < 50) {
                    reSign();
                    Log.e("mSignaturePad", "mSignaturePad,size:" + mSignaturePad.allPoints.size());
                    toast.show();
                    return;
                }

                // Bounding box seeded from the first point; after seeding, a point cannot be both
                // below the minimum and above the maximum, so the else-if branches miss nothing.
                float minX = mSignaturePad.allPoints.get(0).x;
                float maxX = mSignaturePad.allPoints.get(0).x;
                float minY = mSignaturePad.allPoints.get(0).y;
                float maxY = mSignaturePad.allPoints.get(0).y;
                for (int index = 0; index < mSignaturePad.allPoints.size(); index++) {
                    if (minX > mSignaturePad.allPoints.get(index).x) {
                        minX = mSignaturePad.allPoints.get(index).x;
                    } else if (maxX < mSignaturePad.allPoints.get(index).x) {
                        maxX = mSignaturePad.allPoints.get(index).x;
                    }
                    if (minY > mSignaturePad.allPoints.get(index).y) {
                        minY = mSignaturePad.allPoints.get(index).y;
                    } else if (maxY < mSignaturePad.allPoints.get(index).y) {
                        maxY = mSignaturePad.allPoints.get(index).y;
                    }
                }
                // Adds a 10-pixel margin on the left and top, clamped at 0; for example, minX 4
                // gives -6, which becomes 0.
                int x = (int) minX - 10;
                if (x < 0) {
                    x = 0;
                }
                int y = (int) minY - 10;
                if (y < 0) {
                    y = 0;
                }
                float width = (maxX - minX);
                // The extra 20 covers the margin on both sides: with minX 100 and maxX 300, x is
                // 90 and width1 is 220, so the crop spans 90 to 310.
                int width1 = (int) width + 20;
                float height = (maxY - minY);
                int height1 = (int) height + 20;
                // 如果宽度大于
                try {
                    // Both clamps keep the crop rectangle inside the bitmap; Bitmap.createBitmap
                    // throws IllegalArgumentException for a rectangle that reaches past its edges.
                    if (width1 + x > mBitmap.getWidth()) {
                        width1 = mBitmap.getWidth() - x;
                    }
                    if (height1 + y > mBitmap.getHeight()) {
                        height1 = mBitmap.getHeight() - y;
                    }
                    // Rejects the signature only when it is small in both directions, using the
                    // unclamped width. On a 1000x500 pad, a width of 400 and height of 200 give
                    // 840 < 1000 and 400 < 500, so it is rejected; a height of 260 would pass.
                    if ((width + 20) * 2 < mSignaturePad.getWidth() && height * 2 < mSignaturePad.getHeight()) {
                        reSign();
                        toast.show();
                        return;
                    }
                    Bitmap cropped = Bitmap.createBitmap(mBitmap, x, y, width1, height1);
                    /**变成正方形*/
                    int side = Math.max(
                            cropped.getHeight(), cropped.getWidth());
                    // The side is the larger crop dimension and the crop is centred: a 220x80 crop
                    // gives a 220 square with the crop drawn at (0, 70) on white.
                    Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(square);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(cropped, (side - cropped.getWidth()) / 2, (side - cropped.getHeight()) / 2, null);
                    // Even past the size checks, an upload needs isSign set and a non-empty pad;
                    // otherwise the pad is cleared and a short prompt toast appears.
                    if (square == null || !(isSign && !mSignaturePad.isEmpty())) {
                        mSignaturePad.clear();
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("请签名");
                    } else {
                        uploadSignature(this,ImageUtils.bitmapToString(square));
                    }
                } catch (Exception e) {
                    // Any failure while cropping or encoding is only printed; the screen stays as
                    // it is and the drawing remains on the pad.
                    e.printStackTrace();
                }
        }
    }

    private static String generateFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * Writes the bitmap as a UUID-named JPEG and returns its absolute path, or null if creating or
     * writing the file throws IOException.
     */
    public static String saveBitmap(Context context, Bitmap mBitmap) {
        String savePath;
        File filePic;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = SD_PATH;
        } else {
            savePath = context.getApplicationContext().getFilesDir()
                    .getAbsolutePath()
                    + IN_PATH;
        }
        try {
            filePic = new File(savePath + generateFileName() + ".jpg");
            if (!filePic.exists()) {
                // mkdirs creates the whole missing folder chain before the empty file is created.
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            // JPEG has no alpha channel, so transparent pixels in the bitmap do not keep their
            // transparency in the file.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return filePic.getAbsolutePath();
    }

    /**
     * Shared reset after a rejection or a restart: clears the pad and the flag, and shows the
     * prompts again.
     */
    private void reSign() {

        mSignaturePad.clear();
        isSign = false;
        signature_notice_top.setVisibility(View.VISIBLE);
        signature_notice_bottom.setVisibility(View.VISIBLE);
    }

    public byte[] getBytesByBitmap(Bitmap bitmap) {
        // The buffer starts at the raw pixel byte count; PNG is lossless, so the quality argument
        // of 60 does not change the output.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getByteCount());
        //参1 图片格式 参2 压缩率 参3 承载容器
        bitmap.compress(Bitmap.CompressFormat.PNG, 60, baos);
        return baos.toByteArray();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last captured pad bitmap; the recycled check avoids a second recycle.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Paired with onPause so the analytics agent can track the time spent on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void showExamDialog() {
        // On the first call examDialog is still null; the exception that dismiss raises is caught
        // and printed, and a new dialog is built.
        try {
            examDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        examDialog = new AuthLockDialog(this, this, new AuthLockDialog.AuthLockListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.authOk) {
                    // Opens this app's system settings page so the user can grant the denied
                    // permission by hand.
                    PermissionUtils.launchAppDetailsSettings();
                    examDialog.dismiss();
                } else if (v.getId() == R.id.authCancel) {
                    examDialog.dismiss();
                }
            }
        });
        examDialog.show();
        examDialog.setTitleNot("权限被拒绝并设置为不再询问，请前往设置中开启！")
                .setNoBkg("下次再说").setOkBkg("去设置").setTitleVisibility(View.GONE);
    }
    /**
     * Posts the Base64 image as the single "image" field, sending the bearer token from MainApp
     * and the shared Accept header; the listener methods below drive the loading dialog and the
     * result.
     */
    public void uploadSignature(Context context,String imageBase64) {
        StringRequest request = new StringRequest(ApiService.UPLOAD_SIGNATURE, RequestMethod.POST);
        request.addHeader("Authorization", MainApp.bearer_authToken);
        request.addHeader("Accept", HttpConstant.ACCEPT);
        request.add("image", imageBase64);
        Out.out("参数：image=" + imageBase64);
        CallServer.getInstance().add(context, 0, request, true, new HttpListener<String>() {
            @Override
            public void onStart(int what) {
                loadingDialog.showLoading(SignatureActivity.this);
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                Out.out(">>>>签名返回数据："+response.get());
                loadingDialog.dismissLoading();
                try {
                    JSONObject object = new JSONObject(response.get());
                    // getString throws when "message" is absent. The catch then toasts the failure
                    // and leaves the screen open with no result set.
                    object.getString("message");
                    Out.out(">>>签名数据："+object.optString("data"));
                    // optString returns an empty string when "data" is absent, so the caller can
                    // receive an empty signUrl.
                    String signUrl = object.optString("data");
                    Intent intent = new Intent();
                    intent.putExtra("signUrl", signUrl);
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Out.toast(SignatureActivity.this, "签字提交失败，请求重试");
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A failed request only hides the loading dialog; no message is shown and the
                // screen stays open for another try.
                loadingDialog.dismissLoading();
            }

            @Override
            public void onFinish(int what) {

            }
        });
    }
}
