// Stand-in for CameraX (androidx.camera is not served here; the camera is a device).
package androidx.camera.video;

public interface VideoOutput {
}
