/*
 * Runs the commands that FfmpegCommands builds through FFmpegKit on real files, then checks the
 * output with ffprobe and the session's return code. run turns the callback pair into a blocking
 * call, and a statistics callback records the last frame number for each session id.
 */
package app.ui

import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Session
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testing.idleUntil
import testing.makeTake
import testing.videoSeconds
import java.io.File
import java.util.concurrent.ConcurrentHashMap

@RunWith(RobolectricTestRunner::class)
class FfmpegCommandsTest {
    private val context = RuntimeEnvironment.getApplication()
    private val dir = File(context.filesDir, "ffmpeg").apply { mkdirs() }

    /** Runs a command through FfmpegCommands and waits for its session to end. */
    private fun run(command: String): Pair<Long, Int> {
        var sessionId = 0L
        var code: Int? = null
        FfmpegCommands.executeCommand(command, object : FfmpegCommands.FfmpegCallback {
            override fun onSessionId(id: Long) { sessionId = id }
            override fun onComplete(session: Session) { code = session.returnCode.value }
        })
        idleUntil(what = "ffmpeg") { code != null }
        return sessionId to code!!
    }

    /**
     * Needs an ffprobe binary on the PATH. It prints the width and height of the first video
     * stream as "w,h".
     */
    private fun size(file: File): String {
        val probe = ProcessBuilder("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
            "stream=width,height", "-of", "csv=p=0", file.path).start()
        return probe.inputStream.bufferedReader().readText().trim()
    }

    @Test
    fun commandsMakeRealFilesAndReportFramesAndReturnCodes() {
        // A 1 s take; the unchanged copy below shows it is 360 by 640.
        val take = File(dir, "take.mp4").also { makeTake(it, 1.0) }
        // A ConcurrentHashMap is used because the statistics callback may run off the test thread.
        val frames = ConcurrentHashMap<Long, Int>()
        FFmpegKitConfig.enableStatisticsCallback { frames[it.sessionId] = it.videoFrameNumber }

        val rotated = File(dir, "rotated.mp4")
        // A flip of true with rotation 2 gives a 640 by 360 file of 30 frames.
        val (rotateId, rotateCode) = run(FfmpegCommands.rotateVideoCameraX(take.path, rotated.path, true, 2))
        assertEquals(ReturnCode.SUCCESS, rotateCode)
        assertEquals("640,360", size(rotated))
        assertEquals(30, frames[rotateId])
        // neither flip nor rotation: the copy is made without a filter
        assertEquals(ReturnCode.SUCCESS, run(FfmpegCommands.rotateVideoCameraX(take.path, rotated.path, false, -1)).second)
        assertEquals("360,640", size(rotated))

        val cut = File(dir, "cut.mp4")
        // A start of -0.5 with 1 as the last argument gives about 0.5 s of video.
        assertEquals(ReturnCode.SUCCESS, run(FfmpegCommands.cutVideoCommand(take.path, cut.path, -0.5f, 1)).second)
        assertEquals(0.5, videoSeconds(cut), 0.1)

        val joined = File(dir, "joined.mp4")
        assertEquals(ReturnCode.SUCCESS,
            run(FfmpegCommands.concatCommand(context, arrayListOf(take.path, take.path), joined.path)).second)
        // Two copies of the 1 s take join into about 2 s.
        assertEquals(2.0, videoSeconds(joined), 0.1)

        // A missing input ends with a return code other than SUCCESS.
        assertFalse(run(FfmpegCommands.cutVideoCommand(File(dir, "missing.mp4").path, cut.path, 0f, 1)).second == ReturnCode.SUCCESS)
    }

    @Test
    fun aCancelledSessionEndsWithTheCancelCode() {
        var code: Int? = null
        // -re reads the 60 s test source at real speed, so the session is still running when it is
        // cancelled 300 ms later.
        FfmpegCommands.executeCommand("-re -f lavfi -i testsrc=r=30 -t 60 -f null -", object : FfmpegCommands.FfmpegCallback {
            override fun onSessionId(id: Long) {}
            override fun onComplete(session: Session) { code = session.returnCode.value }
        })
        Thread.sleep(300)
        // cancel() with no session id cancels every running session.
        com.arthenica.ffmpegkit.FFmpegKit.cancel()
        idleUntil(what = "cancel") { code != null }
        assertEquals(ReturnCode.CANCEL, code)
    }
}
