/*
 * Narrows the face SDK's liveness callback to a detection callback. Subclasses override
 * onDetectCompletion and never deal with the liveness count.
 */
package com.cyvalor.stjp.student.activity;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;

import java.util.HashMap;

/**
 * Face collection screen of the Baidu face SDK, used without liveness actions: each result of the
 * SDK screen is handed on to onDetectCompletion, which subclasses extend. mViewBg and
 * mIsCompletion come from the SDK screen.
 */
public class FaceDetectActivity extends FaceLivenessActivity {

    /**
     * This is the SDK's entry point for every result. All its arguments are passed on unchanged
     * except currentLivenessCount, which is dropped because detection here counts no liveness
     * actions.
     */
    @Override
    public void onLivenessCompletion(FaceStatusNewEnum status, String message,
                                     HashMap<String, ImageInfo> base64ImageCropMap,
                                     HashMap<String, ImageInfo> base64ImageSrcMap,
                                     int currentLivenessCount) {
        onDetectCompletion(status, message, base64ImageCropMap, base64ImageSrcMap);
    }

    /**
     * Called with each detection result: status OK once collection is complete, with the cropped
     * and source images keyed "<kind>_<index>_<quality score>".
     */
    public void onDetectCompletion(FaceStatusNewEnum status, String message,
                                   HashMap<String, ImageInfo> base64ImageCropMap,
                                   HashMap<String, ImageInfo> base64ImageSrcMap) {
    }
}
