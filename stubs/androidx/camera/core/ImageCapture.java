// Stand-in for CameraX (androidx.camera.core), not served here. No camera device: takePicture writes a plain
// frame (a solid grey 480x640 JPEG) to the requested file and reports it on the given executor, so photo
// flows go on.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {

    ImageCapture() {
    }

    public void takePicture(OutputFileOptions outputFileOptions, Executor executor,
                            OnImageSavedCallback imageSavedCallback) {
        File file = outputFileOptions.file;
        Bitmap frame = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        // The frame is written on the calling thread before takePicture returns, with no camera
        // bound. CameraX captures from a bound camera and saves off the caller's thread.
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
            executor.execute(() -> imageSavedCallback.onImageSaved(new OutputFileResults(Uri.fromFile(file))));
        } catch (IOException e) {
            executor.execute(() -> imageSavedCallback.onError(new ImageCaptureException("Failed to write " + file, e)));
        } finally {
            frame.recycle();
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }
    }

    public static final class Builder {
        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
