// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform.ui), not served here. No camera and no
// detection engine: the screen is built in code (black, a hidden background mask and a close button carrying
// the app's id "liveness_close"), and once resumed it reports one finished collection, status OK with a plain
// frame (a solid grey JPEG of the configured crop size) as the only image, so the verify flow goes on.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    /** Mask over the preview, shown by subclasses while a dialog is up. */
    protected View mViewBg;
    /** Set once every liveness action has passed. */
    protected boolean mIsCompletion = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable collect = this::completeCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        mViewBg = new View(this);
        mViewBg.setBackgroundColor(0x99000000);
        mViewBg.setVisibility(View.GONE);
        root.addView(mViewBg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView close = new ImageView(this);
        close.setId(getResources().getIdentifier("liveness_close", "id", getPackageName()));
        close.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Detection (re)starts here; it is paused again in onPause.
        if (!mIsCompletion) {
            handler.post(collect);
        }
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(collect);
        super.onPause();
    }

    private void completeCollection() {
        if (mIsCompletion || isFinishing()) {
            return;
        }
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        Bitmap frame = Bitmap.createBitmap(config.getCropWidth(), config.getCropHeight(), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        frame.recycle();
        ImageInfo image = new ImageInfo();
        image.setBase64(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        // Keys read "<kind>_<index>_<quality score>".
        HashMap<String, ImageInfo> cropMap = new HashMap<>();
        cropMap.put("crop_0_1.0", image);
        HashMap<String, ImageInfo> srcMap = new HashMap<>();
        srcMap.put("src_0_1.0", image);
        mIsCompletion = true;
        onLivenessCompletion(FaceStatusNewEnum.OK, "", cropMap, srcMap, config.getLivenessTypeList().size());
    }

    /**
     * Called with each detection result; subclasses extend it.
     */
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap,
                                     int currentLivenessCount) {
    }
}
