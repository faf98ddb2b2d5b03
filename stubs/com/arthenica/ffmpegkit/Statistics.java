// Replacement for FFmpegKit (not served here): progress of a running ffmpeg session.
package com.arthenica.ffmpegkit;

public class Statistics {
    private final long sessionId;
    private final int videoFrameNumber;

    public Statistics(long sessionId, int videoFrameNumber) {
        this.sessionId = sessionId;
        this.videoFrameNumber = videoFrameNumber;
    }

    public long getSessionId() {
        return sessionId;
    }

    public int getVideoFrameNumber() {
        return videoFrameNumber;
    }
}
