// Stand-in for CameraX (androidx.camera is not served here; the camera is a device).
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.camera.video.VideoCapture;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    /** Opens the chosen lens; a video capture bound with it then records from that lens. */
    public Camera bindToLifecycle(LifecycleOwner owner, CameraSelector selector, UseCase... useCases) {
        Camera camera = new Camera(selector);
        for (UseCase useCase : useCases) {
            if (useCase instanceof VideoCapture) ((VideoCapture<?>) useCase).bindCamera(camera);
        }
        return camera;
    }

    /**
     * Does nothing here, while CameraX unbinds every use case.
     */
    public void unbindAll() {
    }
}
