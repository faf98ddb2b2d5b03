// Stand-in for CameraX (androidx.camera is not served here; the camera is a device).
package androidx.camera.video;

import android.content.Context;

import androidx.camera.core.Camera;

public final class Recorder implements VideoOutput {
    volatile Camera camera;

    public PendingRecording prepareRecording(Context context, FileOutputOptions options) {
        return new PendingRecording(this, options);
    }

    public static final class Builder {
        public Recorder build() {
            return new Recorder();
        }
    }
}
