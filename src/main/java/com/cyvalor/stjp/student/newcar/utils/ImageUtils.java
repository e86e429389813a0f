/*
 * Turns images into Base64 text. bitmapToString takes an in-memory Bitmap through JPEG
 * compression, and getImageString takes the raw bytes of a file; both produce a single line
 * without breaks.
 */
package com.cyvalor.stjp.student.newcar.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Bitmap as JPEG (quality 100), Base64 encoded without line breaks, for the image upload
     * parameters.
     */
    public static String bitmapToString(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * The bytes of the image file at path, Base64 encoded without line breaks.
     */
    public static String getImageString(String path) throws IOException {
        File file = new File(path);
        // The buffer is sized from the file length; a missing file gives length 0 here and then
        // FileNotFoundException on the next line.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            // read may return fewer bytes than asked, so it loops until the buffer is full or the
            // stream ends with -1.
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
