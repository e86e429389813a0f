// Stand-in for ImagePicker (com.lzy.imagepicker), not served here:
// only the crop frame shapes the picker options name.
package com.lzy.imagepicker.view;

/**
 * This stub is not a view, unlike the library's CropImageView, and its Style has no CIRCLE.
 */
public class CropImageView {
    public enum Style {
        RECTANGLE
    }
}
