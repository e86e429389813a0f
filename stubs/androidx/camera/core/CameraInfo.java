// Stand-in for CameraX (androidx.camera.core), not served here: no camera device, so there is nothing to
// describe.
package androidx.camera.core;

public interface CameraInfo {
}
