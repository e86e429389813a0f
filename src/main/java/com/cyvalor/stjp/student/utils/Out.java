/*
 * Static helpers, two of which share state through timestamps: isFastSigOut and isFastClick each
 * store the time of their last accepted call and compare the clock against it. The image helpers
 * decode a file and shrink its JPEG encoding through compressToSize. They then either write the
 * bytes back to the file or return a new bitmap. rotateBitmapByDegree and saveImage work on
 * bitmaps directly.
 */
package com.cyvalor.stjp.student.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Small helpers: debug output, toasts, photo compression and the training-type / report gates.
 */
public class Out {

    private static final String TAG = "Out";
    // 两次上报学时间隔不能少于1000ms
    private static final int MIN_SIG_OUT_TIME = 1000;
    /**
     * Time of the last report that passed the gate. Because it starts at 0, the first call always
     * passes.
     */
    private static long lastSigOutTime;
    private static final int MIN_CLICK_TIME = 1000;
    /**
     * Kept apart from lastSigOutTime so that taps and reports do not block each other.
     */
    private static long lastClickTime;

    public static void out(String msg) {
        Log.i(TAG, msg);
    }

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Motorcycle training types (D, E, F) take the video-sign path before studying.
     */
    public static boolean isMoto(String trainType) {
        return "D".equals(trainType) || "E".equals(trainType) || "F".equals(trainType);
    }

    /**
     * Gate for the learning-progress report: true when at least 1000 ms passed since the last
     * report that went ahead, false for a repeat that comes too soon.
     */
    public static boolean isFastSigOut() {
        long now = System.currentTimeMillis();
        // Example: with the last report at 10000 ms, a call at 10999 ms sees a gap of 999 and
        // returns false. A call at 11000 ms meets the 1000 ms gap exactly, passes and moves the
        // mark.
        if (now - lastSigOutTime >= MIN_SIG_OUT_TIME) {
            lastSigOutTime = now;
            return true;
        }
        return false;
    }

    /**
     * Same gap rule for taps (e.g. the shutter button): true when at least 1000 ms passed since
     * the last accepted tap.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime >= MIN_CLICK_TIME) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    /**
     * Re-encodes the image file in place as JPEG, lowering the quality (then the size) until it
     * is at most targetSize bytes. A file already small enough is left alone.
     */
    public static void compressBmpFileToTargetSize(File file, long targetSize) throws IOException {
        // Checked before decoding, so a file that is already small costs no bitmap memory and
        // keeps its original bytes.
        if (file.length() <= targetSize) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // decodeFile returns null when the file is not a readable image; the file is then left as
        // it is.
        if (bitmap == null) {
            return;
        }
        // Compression finishes in memory before the file is opened, because opening a
        // FileOutputStream truncates the file at once.
        ByteArrayOutputStream baos = compressToSize(bitmap, targetSize);
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(baos.toByteArray());
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * Like compressBmpFileToTargetSize, but the file is left untouched: the compressed image is
     * returned as a bitmap.
     */
    public static Bitmap compressBmpFileToTargetSize2(File file, long targetSize) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (file.length() <= targetSize) {
            return bitmap;
        }
        byte[] data = compressToSize(bitmap, targetSize).toByteArray();
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * JPEG bytes of the bitmap: quality goes down from 90 in steps of 10 (to 10), then the bitmap
     * is scaled by 4/5 until the bytes fit targetSize.
     */
    private static ByteArrayOutputStream compressToSize(Bitmap bitmap, long targetSize) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality goes 90, 80 and so on down to 10. That is at most nine encodings before scaling
        // starts; the loop stops at 10 because quality > 10 then fails.
        while (baos.size() > targetSize && quality > 10) {
            quality -= 10;
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // Scaling keeps the last quality used, which is 10 if the first loop ran out. Example:
        // 1000x800 becomes 800x640, then 640x512. The guard stops at 1 px, so a target that cannot
        // be reached still ends the loop.
        while (baos.size() > targetSize && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * 4 / 5, bitmap.getHeight() * 4 / 5, true);
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return baos;
    }

    /**
     * The bitmap turned clockwise by degree.
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        Matrix matrix = new Matrix();
        // A positive degree turns the image clockwise on screen, because y grows downward.
        matrix.postRotate(degree);
        // The result is sized to the rotated bounds, so 90 degrees swaps width and height; filter
        // true smooths the resampled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the bitmap to path as JPEG (quality 100); failures are only logged.
     */
    public static void saveImage(String path, Bitmap bitmap) {
        try {
            FileOutputStream fos = new FileOutputStream(path);
            try {
                // Quality 100 keeps the most detail at the cost of the largest file.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
