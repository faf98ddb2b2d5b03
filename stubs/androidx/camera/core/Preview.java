// Stand-in for CameraX (androidx.camera is not served here; the camera is a device).
package androidx.camera.core;

/** The preview use case: the stand-in camera draws nothing, so its surface provider only records who asked. */
public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /**
     * Empty here; CameraX's interface has onSurfaceRequested.
     */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
