// Stand-in for CameraX (androidx.camera is not served here; the camera is a device).
package androidx.camera.core;

public final class CameraInfo {
    final ExposureState exposureState = new ExposureState();

    public ExposureState getExposureState() {
        return exposureState;
    }
}
