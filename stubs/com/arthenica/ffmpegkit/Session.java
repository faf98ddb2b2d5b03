// Replacement for FFmpegKit (not served here): one ffmpeg run.
package com.arthenica.ffmpegkit;

public interface Session {
    long getSessionId();

    ReturnCode getReturnCode();
}
