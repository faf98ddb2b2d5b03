// Stand-in for CameraX (androidx.camera is not served here; the camera is a device).
package androidx.camera.core;

import android.util.Range;

public final class ExposureState {
    /**
     * Fixed here; CameraX reports each device's range.
     */
    private final Range<Integer> range = new Range<>(-12, 12);
    int index;

    public Range<Integer> getExposureCompensationRange() {
        return range;
    }

    public int getExposureCompensationIndex() {
        return index;
    }
}
