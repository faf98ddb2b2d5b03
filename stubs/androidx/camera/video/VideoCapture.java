// Stand-in for CameraX (androidx.camera is not served here; the camera is a device).
package androidx.camera.video;

import androidx.camera.core.Camera;
import androidx.camera.core.UseCase;

public final class VideoCapture<T extends VideoOutput> extends UseCase {
    private final T output;

    private VideoCapture(T output) {
        this.output = output;
    }

    public static <T extends VideoOutput> VideoCapture<T> withOutput(T output) {
        return new VideoCapture<>(output);
    }

    public T getOutput() {
        return output;
    }

    public void bindCamera(Camera camera) {
        if (output instanceof Recorder) ((Recorder) output).camera = camera;
    }
}
