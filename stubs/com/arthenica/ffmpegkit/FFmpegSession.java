// Replacement for FFmpegKit (not served here): runs Debian's ffmpeg binary with the command's
// arguments, reads its progress for the statistics callback, and keeps the exit status.
package com.arthenica.ffmpegkit;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs the command as an external ffmpeg process, not in-process as FFmpegKit does, and reports
 * only the frame number in each statistic.
 */
public class FFmpegSession implements Session {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long sessionId = NEXT_ID.getAndIncrement();
    private final String[] arguments;
    private volatile ReturnCode returnCode;
    private volatile Process process;
    private volatile boolean cancelled;

    FFmpegSession(String command) {
        this.arguments = FFmpegKitConfig.parseArguments(command);
    }

    @Override
    public long getSessionId() {
        return sessionId;
    }

    @Override
    public ReturnCode getReturnCode() {
        return returnCode;
    }

    void run() {
        List<String> commandLine = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-progress", "pipe:1", "-nostats"));
        commandLine.addAll(Arrays.asList(arguments));
        int exit;
        try {
            synchronized (this) {
                if (cancelled) throw new InterruptedException("cancelled");
                // ffmpeg's stderr is discarded, so the session keeps none of the logs FFmpegKit
                // collects.
                process = new ProcessBuilder(commandLine).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            }
            try (BufferedReader progress = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = progress.readLine()) != null) {
                    StatisticsCallback callback = FFmpegKitConfig.statisticsCallback;
                    if (line.startsWith("frame=") && callback != null) {
                        callback.apply(new Statistics(sessionId, Integer.parseInt(line.substring(6).trim())));
                    }
                }
            }
            exit = process.waitFor();
        } catch (Exception e) {
            Log.e("FFmpegKit", "session " + sessionId + " failed", e);
            exit = 1;
        }
        returnCode = new ReturnCode(cancelled ? ReturnCode.CANCEL : exit);
    }

    synchronized void cancel() {
        cancelled = true;
        if (process != null) process.destroy();
    }
}
