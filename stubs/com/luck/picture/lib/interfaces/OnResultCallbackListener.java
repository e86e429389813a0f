// Stand-in for PictureSelector v3 (com.luck.picture.lib), not served here:
// told the picked files, or that picking was cancelled.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
