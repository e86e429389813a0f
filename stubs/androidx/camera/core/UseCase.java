// Stand-in for CameraX (androidx.camera.core), not served here: no camera device; a use case only records
// that it was bound.
package androidx.camera.core;

/**
 * Empty here, while a CameraX UseCase carries its own configuration and camera state.
 */
public abstract class UseCase {
}
