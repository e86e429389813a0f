// Stand-in for CameraX (androidx.camera.core), not served here: the camera handed back by bindToLifecycle.
package androidx.camera.core;

public interface Camera {
    CameraInfo getCameraInfo();
}
