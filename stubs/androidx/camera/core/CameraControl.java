// Stand-in for CameraX (androidx.camera is not served here; the camera is a device).
package androidx.camera.core;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class CameraControl {
    private final CameraInfo info;

    CameraControl(CameraInfo info) {
        this.info = info;
    }

    /** Keeps the index inside the exposure range, as the device does, and answers the index set. */
    public ListenableFuture<Integer> setExposureCompensationIndex(int value) {
        ExposureState state = info.exposureState;
        // Out-of-range values are clamped here, while CameraX fails the future instead.
        int clamped = Math.max(state.getExposureCompensationRange().getLower(),
                Math.min(state.getExposureCompensationRange().getUpper(), value));
        state.index = clamped;
        return Futures.immediateFuture(clamped);
    }
}
