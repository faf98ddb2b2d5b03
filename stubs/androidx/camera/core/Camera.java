// Stand-in for CameraX (androidx.camera is not served here; the camera is a device).
package androidx.camera.core;

public final class Camera {
    private final CameraInfo cameraInfo = new CameraInfo();
    private final CameraControl cameraControl = new CameraControl(cameraInfo);
    private final CameraSelector selector;

    public Camera(CameraSelector selector) {
        this.selector = selector;
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    /** Which lens this camera films with: the recordings show it. */
    public int getLensFacing() {
        return selector.getLensFacing();
    }
}
