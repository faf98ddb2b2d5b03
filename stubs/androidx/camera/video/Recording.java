// Stand-in for CameraX (androidx.camera is not served here; the camera is a device).
// A recording lasts from start() to stop() on the device's clock; when it stops, ffmpeg writes an
// MP4 clip of that length to the requested file: a test pattern from the back lens, a plain teal
// picture with a moving counter from the front lens, with a tone when audio is enabled.
package androidx.camera.video;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.core.util.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executor;

public final class Recording implements AutoCloseable {
    private final Camera camera;
    private final FileOutputOptions options;
    private final boolean audioEnabled;
    private final Executor executor;
    private final Consumer<VideoRecordEvent> listener;
    private final long startedAt = SystemClock.elapsedRealtime();
    private boolean stopped;

    Recording(Camera camera, FileOutputOptions options, boolean audioEnabled, Executor executor,
              Consumer<VideoRecordEvent> listener) {
        this.camera = camera;
        this.options = options;
        this.audioEnabled = audioEnabled;
        this.executor = executor;
        this.listener = listener;
        executor.execute(() -> listener.accept(new VideoRecordEvent.Start()));
    }

    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        // Clips last at least 0.1 s here, so a 40 ms recording still yields a 0.100 s clip.
        long lengthMs = Math.max(100, SystemClock.elapsedRealtime() - startedAt);
        new Thread(() -> {
            int error = writeClip(lengthMs) ? VideoRecordEvent.Finalize.ERROR_NONE
                    : VideoRecordEvent.Finalize.ERROR_ENCODING_FAILED;
            executor.execute(() -> listener.accept(
                    new VideoRecordEvent.Finalize(error, Uri.fromFile(options.getFile()))));
        }, "camera-recording").start();
    }

    @Override
    public void close() {
        stop();
    }

    /**
     * The clip comes from ffmpeg, not a lens; a missing ffmpeg or nonzero exit gives
     * ERROR_ENCODING_FAILED.
     */
    private boolean writeClip(long lengthMs) {
        boolean front = camera != null && camera.getLensFacing() == CameraSelector.LENS_FACING_FRONT;
        String seconds = String.format(Locale.US, "%.3f", lengthMs / 1000.0);
        String picture = front
                ? "color=c=teal:s=360x640:r=30,drawbox=x=mod(t*200\\,360):y=300:w=40:h=40:color=white:t=fill"
                : "testsrc=s=360x640:r=30";
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", picture));
        if (audioEnabled) command.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100"));
        command.addAll(Arrays.asList("-t", seconds, "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p"));
        if (audioEnabled) command.addAll(Arrays.asList("-c:a", "aac"));
        command.add(options.getFile().getAbsolutePath());
        try {
            options.getFile().getParentFile().mkdirs();
            Process process = new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return process.waitFor() == 0;
        } catch (Exception e) {
            Log.e("CameraX", "recording failed", e);
            return false;
        }
    }
}
