// Stand-in for CameraX (androidx.camera is not served here; the camera is a device).
package androidx.camera.video;

import android.net.Uri;

/**
 * Start and Finalize events; Finalize holds just an error code and output URI, with no stats or
 * cause.
 */
public abstract class VideoRecordEvent {
    public static final class Start extends VideoRecordEvent {
    }

    public static final class Finalize extends VideoRecordEvent {
        public static final int ERROR_NONE = 0;
        public static final int ERROR_ENCODING_FAILED = 6;

        private final int error;
        private final OutputResults outputResults;

        Finalize(int error, Uri outputUri) {
            this.error = error;
            this.outputResults = new OutputResults(outputUri);
        }

        public boolean hasError() {
            return error != ERROR_NONE;
        }

        public int getError() {
            return error;
        }

        public OutputResults getOutputResults() {
            return outputResults;
        }
    }

    public static final class OutputResults {
        private final Uri outputUri;

        OutputResults(Uri outputUri) {
            this.outputUri = outputUri;
        }

        public Uri getOutputUri() {
            return outputUri;
        }
    }
}
