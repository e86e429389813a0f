// Stand-in for PictureSelector v3 (com.luck.picture.lib), not served here:
// one picked file.
package com.luck.picture.lib.entity;

public class LocalMedia {

    /**
     * Nothing here sets either path, so both getters return null.
     */
    private String realPath;
    private String compressPath;

    public String getRealPath() {
        return realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }
}
