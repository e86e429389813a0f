/*
 * Handles the picture chosen for sign-out on behalf of StudyDelActivity. It takes the first item's
 * compressed path when there is one, else its real path, and shrinks that file toward 256 KiB.
 * Then, on the activity's handler, it decodes the file, Base64-encodes it into activity.img64 and
 * uploads the study record. The upload carries the static StudyDelActivity.stayTime in whole
 * seconds. Any failure inside the posted task dismisses the activity's progress dialog and shows a
 * toast.
 */
package com.cyvalor.stjp.student.newcar.study;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.Gravity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.cyvalor.stjp.student.newcar.utils.ImageUtils;
import com.cyvalor.stjp.student.utils.Out;
import com.cyvalor.stjp.student.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

class PictureResultListener implements OnResultCallbackListener<LocalMedia> {

    public PictureResultListener(StudyDelActivity activity_) {
        activity = activity_;
    }

    /**
     * Activity whose handler, model, ids and fields are read and written while uploading.
     */
    final StudyDelActivity activity;

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // Only the first item is used, so an empty list throws IndexOutOfBoundsException here,
        // before anything is posted.
        String filePath = result.get(0).getRealPath();
        String compressPath = result.get(0).getCompressPath();
        if (!TextUtils.isEmpty(compressPath)) {
            filePath = compressPath;
        }
        Out.out("返回压缩路径：" + filePath);
        File file = new File(filePath);
        Out.out("原图felenght==" + file.length());
        try {
            // The target is 1024 * 256 = 262144 bytes. A failed compression is only printed, and
            // the file at the same path is still decoded below.
            Out.compressBmpFileToTargetSize(file, 1024 * 256);
            file = new File(filePath);
            Out.out("原图22lenght==" + file.length());
        } catch (Exception o) {
            o.printStackTrace();
        }
        final String path = filePath;
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // With no stay time recorded, the last position event's value is used. If no
                    // event has arrived yet, the resulting exception lands in the outer catch,
                    // which dismisses the dialog.
                    if (StudyDelActivity.stayTime == 0) {
                        StudyDelActivity.stayTime = activity.aliplayerInfoBean.getExtraValue();
                    }
                    activity.isWarningTimeShow = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(path);
                    if (bitmap == null) {
                        ToastUtils.showShort("返回图像为空，请重新拍照");
                        return;
                    }
                    activity.img64 = ImageUtils.bitmapToString(bitmap);
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(StudyDelActivity.stayTime);
                    try {
                        Out.out("courseware_id=" + activity.courseware_id + "==course==" + activity.course + "===seconds==" + seconds + "===" + activity.class_id);
                    } catch (Exception e) {
                    }
                    activity.studyDelModel.upLearning(activity, activity.courseware_id, activity.img64,
                            "3", activity.course, "" + seconds, "" + activity.class_id);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity.progressDismissDia();
                    ToastUtils.setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("获取位图失败！");
                }
            }
        });
    }

    @Override
    public void onCancel() {
        Out.out("取消了");
    }
}
