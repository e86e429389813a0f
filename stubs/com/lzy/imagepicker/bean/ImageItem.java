// Stand-in for ImagePicker (com.lzy.imagepicker), not served here:
// one picked image, by file path.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {
    /**
     * This stub holds only a path, while the library's item also carries name, size and mime type.
     */
    public String path;
}
