/*
 * Shows a failure screen for face comparison, titled with the notice text from the launching
 * intent, and lets the user retry or give up. The listener lives in a static field that callers
 * fill through setVerifyListener before this screen opens, so it outlasts any one instance. Retry
 * passes the listener to BaiduVerifyUtils and closes this screen. Back and toolbar navigation
 * report onFail with the notice text first.
 */
package com.cyvalor.stjp.student.baiduverify;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.cyvalor.stjp.student.R;
import com.cyvalor.stjp.student.base.BaseActivity;
import com.cyvalor.stjp.student.listener.BaiduVerifyListener;
import com.cyvalor.stjp.student.utils.BaiduVerifyUtils;

public class FaceResultActivity extends BaseActivity {

    /**
     * Static, so it keeps the last value set until replaced, and every instance reads the same
     * one.
     */
    private static BaiduVerifyListener baiduVerifyListener;
    String baiduLiveVerifyMethod = "";
    String noticeText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras that FaceLivenessExpActivity routes here with.
        baiduLiveVerifyMethod = getIntent().getStringExtra("baiduLiveVerifyMethod");
        noticeText = getIntent().getStringExtra("noticeText");
        setContentView(R.layout.activity_baidu_face_result);
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText(noticeText);
    }

    @Override
    protected void initView() {
        setTitle("人脸比对失败");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btn_recompare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("baiduVerifyListener", "baiduLiveVerifyMethod:" + baiduLiveVerifyMethod + ",baiduLiveVerifyMethod:"
                        + baiduLiveVerifyMethod + ", :" + baiduVerifyListener);
                // The empty check comes first, but a null extra still fails the second test. For
                // example, "1" takes the liveness path with "1", while null or "" falls back to
                // photo verification.
                if (!"".equals(baiduLiveVerifyMethod) && baiduLiveVerifyMethod != null)
                    BaiduVerifyUtils.baiduLiveVerify(FaceResultActivity.this, baiduLiveVerifyMethod,
                            baiduVerifyListener);
                else
                    BaiduVerifyUtils.baiduPhotoVerify(FaceResultActivity.this, baiduVerifyListener);
                // Closes right after starting the next check, so this screen is not left under it.
                finish();
            }
        });
    }

    public static void setVerifyListener(BaiduVerifyListener baiduLsr) {
        baiduVerifyListener = baiduLsr;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back reports failure; other keys go to the base class unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (baiduVerifyListener != null)
                baiduVerifyListener.onFail("", noticeText);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    public void setNavigationOnClickListener() {
        // Reports failure before the base class handles the navigation click.
        if (baiduVerifyListener != null)
            baiduVerifyListener.onFail("", noticeText);
        super.setNavigationOnClickListener();
    }
}
