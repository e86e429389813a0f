// Stand-in for PictureSelector v3 (com.luck.picture.lib), not served here:
// the entry object, bound to the activity that will open the picker.
package com.luck.picture.lib.basic;

import android.app.Activity;

/**
 * This stub has no openGallery, so unlike PictureSelector it cannot open a picker.
 */
public final class PictureSelector {

    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }
}
