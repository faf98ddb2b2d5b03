// Replacement for FFmpegKit (not served here): each session runs ffmpeg on a background thread
// and calls back there when it ends.
package com.arthenica.ffmpegkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FFmpegKit {
    private static final Map<Long, FFmpegSession> RUNNING = new ConcurrentHashMap<>();

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback completeCallback) {
        FFmpegSession session = new FFmpegSession(command);
        RUNNING.put(session.getSessionId(), session);
        new Thread(() -> {
            session.run();
            RUNNING.remove(session.getSessionId());
            if (completeCallback != null) completeCallback.apply(session);
        }, "ffmpeg-" + session.getSessionId()).start();
        return session;
    }

    public static void cancel() {
        for (FFmpegSession session : RUNNING.values()) session.cancel();
    }

    public static void cancel(long sessionId) {
        FFmpegSession session = RUNNING.get(sessionId);
        if (session != null) session.cancel();
    }
}
