// Stand-in for CameraX (androidx.camera.core), not served here: a failed capture (here: the frame file could
// not be written).
package androidx.camera.core;

public class ImageCaptureException extends Exception {
    /**
     * Takes no error code, unlike CameraX's ImageCaptureException, which carries one read through
     * getImageCaptureError.
     */
    public ImageCaptureException(String message, Throwable cause) {
        super(message, cause);
    }
}
