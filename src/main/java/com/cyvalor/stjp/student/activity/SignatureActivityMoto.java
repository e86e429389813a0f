/*
 * Landscape signing screen built on BaseNewActivity: the layout comes from getLayout, setup runs
 * in initView(Bundle), and the upload result arrives through SignUploadModel LiveData observed in
 * initObserver. On commit the strokes pass the same point-count and size checks as the basic
 * signing screen and are cropped with a 10-pixel margin onto a white square. Once read-storage
 * access is granted, the square is PNG-encoded to Base64 and handed to the model after 600 ms,
 * with a LoadingView shown. initObserver reads the model that initView(Bundle) assigns, so it has
 * to run after it.
 */
package com.cyvalor.stjp.student.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.newcar.base.BaseNewActivity;
import com.cyvalor.stjp.student.newcar.train.SignUploadModel;
import com.cyvalor.stjp.student.utils.Out;
import com.cyvalor.stjp.student.utils.ToastUtils;
import com.cyvalor.stjp.student.view.LoadingView;
import com.cyvalor.stjp.student.view.SignaturePad;
import com.cyvalor.stjp.student.widget.AuthLockDialog;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

import me.jessyan.autosize.internal.CancelAdapt;

public class SignatureActivityMoto extends BaseNewActivity implements CancelAdapt {

    SignaturePad mSignaturePad;
    TextView signature_notice_top;
    TextView signature_notice_bottom;
    boolean isSign;
    String imgFilePath;
    private Bitmap mBitmap;
    private static final String SD_PATH = "/sdcard/jiaotongbang/pic/";
    private static final String IN_PATH = "/jiaotongbang/pic/";

    private AuthLockDialog examDialog;
    private LoadingView loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Unlike SignatureActivity, no title-bar request is made here; only the status bar is
        // hidden and landscape is forced.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//设置强制横屏
        initView();
        initListener();

        // Requests read and write storage up front; both handlers are empty, and the commit path
        // asks for read access again before uploading.
        AndPermission.with(this).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {

            }
        }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {

            }
        }).start();

        // The model is scoped to this activity through ViewModelProviders, so it outlives
        // rotation-driven recreation.
        signUploadModel = ViewModelProviders.of(this).get(SignUploadModel.class);
    }

    private SignUploadModel signUploadModel;

    @Override
    protected void initObserver() {
        // The observer is bound to this activity's lifecycle and hides the loading view for every
        // value it receives.
        signUploadModel.getSignUploadData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String signMsg) {
                Out.out("签名返回：message=" + signMsg);
                loadingView.dismiss();
                // Only the exact string "1" counts as success; any other value, including null,
                // leaves the screen open after the failure toast.
                if ("1".equals(signMsg)) {
                    Out.toast(SignatureActivityMoto.this, "提交成功！");
                    Intent intent = new Intent();
                    // The result intent carries no extras, unlike SignatureActivity, which returns
                    // "signUrl".
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Out.toast(SignatureActivityMoto.this, "签字提交失败，请求重试");
                }
            }
        });
    }


    protected void initView() {

        mSignaturePad = findViewById(R.id.signature_pad);
        signature_notice_top = findViewById(R.id.signature_notice_top);
        signature_notice_bottom = findViewById(R.id.signature_notice_bottom);
        findViewById(R.id.tv_commitSignature).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.tv_restartSignature).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.iv_sign_close).setOnClickListener(v -> onViewClicked(v));

        // Created together with the views; the commit path still checks it for null before showing
        // it.
        loadingView = new LoadingView(this);
    }

    protected void initListener() {
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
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

    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_sign_close:
                finish();
                break;
            case R.id.tv_restartSignature:
                // A restart on an empty pad does nothing.
                if (!mSignaturePad.isEmpty()) {
                    reSign();
                }
                break;
            case R.id.tv_commitSignature:
                mBitmap = mSignaturePad.getSignatureBitmap();
                LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                View layout = inflater.inflate(R.layout.toast_red, findViewById(R.id.toast_layout_root));
                Toast toast = new Toast(SignatureActivityMoto.this);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 40);
                toast.setDuration(Toast.LENGTH_LONG);
                // Same 50-point threshold as SignatureActivity, and the same red toast for every
                // rejection.
                if (mSignaturePad.allPoints.size() < 50) {
                    reSign();
                    Log.e("mSignaturePad", "mSignaturePad,size:" + mSignaturePad.allPoints.size());
                    toast.show();
                    return;
                }

                // The size check guarantees get(0) exists.
                float minX = mSignaturePad.allPoints.get(0).x;
                float maxX = mSignaturePad.allPoints.get(0).x;
                float minY = mSignaturePad.allPoints.get(0).y;
                float maxY = mSignaturePad.allPoints.get(0).y;
                // Builds the stroke bounding box; with a seeded start, the else-if branches miss
                // no extreme value.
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

                try {
                    float width = (maxX - minX);
                    float height = (maxY - minY);
                    Log.e("mSignaturePad", "mSignaturePad11111111111111111 width:" + width + ",height:" + height + ",top:" + minX + ",:" + minY + ",bottom:" + maxX + ",:" + maxY + ",getHeight:" + mSignaturePad.getHeight() + ",:" + mSignaturePad.getWidth());

                    // 10-pixel margin on each side, clamped at 0 so the crop never starts off the
                    // bitmap.
                    int x = (int) minX - 10;
                    if (x < 0) {
                        x = 0;
                    }
                    int y = (int) minY - 10;
                    if (y < 0) {
                        y = 0;
                    }

                    // 如果宽度大于
                    int width1 = (int) width + 20;
                    int height1 = (int) height + 20;

                    // Both clamps keep the crop rectangle inside the bitmap, which
                    // Bitmap.createBitmap requires.
                    if (width1 + x > mBitmap.getWidth()) {
                        width1 = mBitmap.getWidth() - x;
                    }
                    if (height1 + y > mBitmap.getHeight()) {
                        height1 = mBitmap.getHeight() - y;
                    }
                    // Rejected only when small in both directions: on a 1000x500 pad, a width of
                    // 400 and height of 200 fail, while a width of 500 passes because 1040 is not
                    // below 1000.
                    if ((width + 20) * 2 < mSignaturePad.getWidth() && height * 2 < mSignaturePad.getHeight()) {
                        reSign();
                        Log.e("mSignaturePad", "mSignaturePad,size:" + width + ",:" + height + ",size:" + mSignaturePad.allPoints.size());
                        toast.show();
                        return;
                    }
                    Bitmap cropped = Bitmap.createBitmap(mBitmap, x, y, width1, height1);
                    /**变成正方形*/
                    int side = Math.max(
                            cropped.getHeight(), cropped.getWidth());
                    // The larger crop side sets the square; the crop is centred on white, so
                    // 220x80 is drawn at (0, 70).
                    Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(square);
                    canvas.drawColor(Color.WHITE);
                    canvas.drawBitmap(cropped, (side - cropped.getWidth()) / 2, (side - cropped.getHeight()) / 2, null);
                    if (square == null || !(isSign && !mSignaturePad.isEmpty())) {
                        mSignaturePad.clear();
                        ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("请签名");
                    } else {
                        // The upload is gated on read-storage access; if it is denied, a toast
                        // asks the user to enable it in settings and nothing is sent.
                        AndPermission.with(this).runtime().permission(Manifest.permission.READ_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                if (loadingView != null) {
                                    loadingView.show();
                                }
                                // The encoded image is the white square, PNG at quality 100.
                                String base64_img = bitmapToBase64(square);
                                // handler is built on the thread that constructs the activity, so
                                // the model call runs there 600 ms after the loading view appears.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        signUploadModel.getSignUploadMessage(SignatureActivityMoto.this, base64_img);
                                    }
                                }, 600);
                            }
                        }).onDenied(new Action<List<String>>() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Out.toast(SignatureActivityMoto.this,"存储空间权限被拒，请前往设置中开启！");
                            }
                        }).start();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("mSignaturePad", "mSignaturePad 签名出错:" + e.getMessage());
                }
        }
    }

    /**
     * Encodes as PNG at quality 100; Base64.DEFAULT inserts line breaks into the output every 76
     * characters.
     */
    public String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;

        try {
            baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            byte[] bitmapBytes = baos.toByteArray();
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static String generateFileName() {
        return UUID.randomUUID().toString();
    }

    /**
     * Shared reset for a rejection or a restart: clears the pad and the flag, and restores the
     * prompt texts.
     */
    private void reSign() {
        mSignaturePad.clear();
        isSign = false;
        signature_notice_top.setVisibility(View.VISIBLE);
        signature_notice_bottom.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the last captured pad bitmap unless it has already been recycled.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause for the analytics agent's screen timing.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * handleMessage adds nothing; the handler only serves to post the delayed upload runnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    public int getLayout() {
        return R.layout.activity_signature;
    }

    protected void initData() {

    }
}
