/*
 * Builds FFmpeg command strings for video editing steps and runs them asynchronously through
 * FFmpegKit. The builders only assemble arguments for rotation, concatenation, trimming, cutting,
 * audio replacement and a PNG-sequence overlay. Callers pass the returned string to
 * executeCommand, which reports the session id at once and the ended session later through
 * FfmpegCallback. Concatenation first writes a list file into the app's temp video directory.
 * Audio replacement reads the video's duration with MediaMetadataRetriever and falls back to 10000
 * ms when that fails, logging the error to Crashlytics instead of throwing.
 */
package app.ui

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.Session
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.io.FileWriter
import java.io.IOException

object FfmpegCommands {
    /**
     * onSessionId receives the FFmpegKit session id right after the async start, and onComplete
     * receives the session once it has ended.
     */
    interface FfmpegCallback {
        fun onComplete(session: Session)
        fun onSessionId(id : Long)
    }

    /**
     * Writes sBody to folderPath/sFileName, replacing any earlier content because FileWriter is
     * not opened in append mode. An IOException is only printed, and nothing tells the caller the
     * file was not written.
     */
    private fun makeTextFile(sBody: String?, sFileName: String?, folderPath: String?) = try {
        val textFile = File("$folderPath/$sFileName")
        val writer = FileWriter(textFile)
        writer.append(sBody)
        writer.flush()
        writer.close()
        Logger.log(javaClass, "makeTextFile | folderPath: [$folderPath]")
        Logger.log(javaClass, "makeTextFile | sBody: [$sBody]")
    }catch(e : IOException){
        e.printStackTrace()
    }

    /**
     * Re-encodes video at 10 Mbit/s and copies audio. It flips horizontally when isFlip is set and
     * applies the transpose filter with exifDegree as its mode unless exifDegree is -1. Example:
     * isFlip=true, exifDegree=1 gives "-y -i in -vf hflip,transpose=1 -b:v 10M -c:a copy out".
     */
    fun rotateVideoCameraX( inputPath: String?,
                          outputPath: String?,
                          isFlip: Boolean, exifDegree : Int ): String {
        val command = StringBuilder()
        command.append("-y ")
        // No trailing space here because every following fragment starts with its own space.
        command.append("-i $inputPath" )

        var flip = ""
        if(isFlip){
            flip = "hflip"
        }
        var rotate = ""
        rotate = if(exifDegree != -1) {
            "transpose=$exifDegree"
        } else {
            ""
        }

        // The comma is added only when both filters exist, e.g. "hflip,transpose=1"; with neither,
        // "-vf" is left out.
        val filters = "${flip}${if(flip != "" && rotate != "")"," else ""}${rotate}"
        command.append("${if (filters != "") " -vf $filters" else ""} -b:v 10M -c:a copy ")
        command.append(outputPath)

        val cmd = command.toString()
        Logger.log(javaClass,
            "createRotateVideoCameraX | cmd = $cmd")
        return cmd
    }

    /**
     * Writes one "file '<path>'" line per entry, in list order, to listFile.txt in the temp video
     * directory. It then returns a concat-demuxer command that reads that list and stream-copies
     * the video into output. The list file is rewritten on every call, so two concatenations must
     * not overlap. "-safe 0" lets the demuxer accept absolute paths.
     */
    fun concatCommand(context: Context,
                    listPathVideoMP4: ArrayList<String>,
                    output: String ): String {
        val s = StringBuilder()
        val length = listPathVideoMP4.size
        for (i in 0 until length) {
            // trimIndent drops the blank first and last lines of the literal, leaving "file
            // '<path>'" followed by a newline.
            s.append(
                """
                   file '${listPathVideoMP4.get(i)}'
                   
                   """.trimIndent()
            )
        }
        val str = s.toString()
        makeTextFile(str, "listFile.txt", AppUtils.getTempVideoDir(context))
        return "-hide_banner -y -f concat -safe 0 -i " + AppUtils.getTempVideoDir(context) + "/" +
                "listFile.txt -c:v copy " + output
    }

    /**
     * Cuts videoRaw<index>.mp4 in the temp video directory from its start to toSecond,
     * stream-copied, into video<index>.mp4 there. toSecond fills only the seconds field of the
     * timestamp, e.g. "07.5" gives "-to 00:00:07.5". context must be non-null or !! throws.
     */
    fun trimCommand(context: Context?, index :Int, toSecond :String
                  ): String {
        val s = "-hide_banner -y -i " +
                AppUtils.getTempVideoDir(context!!)+"/videoRaw"+index+".mp4"+" -ss 00:00:00.0000" +" -to 00:00:"+toSecond +" -c copy " +
                AppUtils.getTempVideoFile(context, "video$index.mp4")
        return s
    }

    /**
     * The sign of rangeStart picks the mode. Zero or positive keeps the first rangeEnd seconds
     * with "-t", while negative skips the first |rangeStart| seconds with "-ss", e.g. -2.5 gives
     * "-ss 2.5". Both stream-copy without re-encoding.
     */
    fun cutVideoCommand(uriVideo: String?,
                      videoOutput: String?, rangeStart: Float,
                      rangeEnd: Int
        ): String {
        return if (rangeStart >= 0) {
            ("-i " + uriVideo + " -t " + rangeEnd + " -c copy "
                    + videoOutput)
        } else "-i " + uriVideo + " -ss " + Math.abs(rangeStart) + " -c copy " + videoOutput
    }

    /**
     * executeAsync returns the session without waiting, so onSessionId runs on the caller's thread
     * before the run ends. onComplete runs later from FFmpegKit's completion callback.
     */
    fun executeCommand(command: String?, callback: FfmpegCallback) {
        Logger.log(javaClass, "executeCommand: [$command]")
        callback.onSessionId(FFmpegKit.executeAsync(command) { session ->
            callback.onComplete(session)
        }.sessionId)
    }

    /**
     * Muxes the first video stream of videoInput with the first audio stream of soundInput and
     * caps the output at the video's duration, so longer audio is cut at the video's end.
     */
    fun addAudioToVideo(
        videoInput: String, soundInput: String,
        videoOutput: String, context: Context?
    ): String {
        var timeInMillisToCut: Long = 10000
        var videoUri: Uri? = null

        // getVideoDuration handles its own errors and returns 10000 ms when it fails. This catch
        // covers the rest, such as building the file Uri, and leaves timeInMillisToCut at 10000.
        try {
            videoUri = Uri.fromFile(File(videoInput))
            timeInMillisToCut = getVideoDuration(context, videoUri)
            Logger.log(
                "CONCRETE",
                "createCommandAddAudioToVideo | uriVideo = $videoUri"
            )
            Logger.log(
                "CONCRETE",
                "createCommandAddAudioToVideo | timeInMillis = $timeInMillisToCut"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().log("Error = " + e.message)
            FirebaseCrashlytics.getInstance().log("UriVideo = $videoUri")
            FirebaseCrashlytics.getInstance().log("videoInput = $videoInput")
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()

            Logger.log(
                "CONCRETE",
                "createCommandAddAudioToVideo | ERROR:  timeInMillis = $timeInMillisToCut"
            )
        }

        // Converts milliseconds to seconds for -t, e.g. 12345 ms gives 12.345.
        val convertedTime = timeInMillisToCut * 1.0f / 1000

        val cmd: String = ("-hide_banner -y"
                + " -i " + videoInput
                + " -i " + soundInput
                + " -c copy"  // copies the streams without re-encoding, which is fast
                + " -map 0:v:0"  // the first video stream of the first input (input 0, v for video, stream 0)
                + " -map 1:a:0"  // the first audio stream of the second input, the sound file
                + " -t $convertedTime"
                + " " + videoOutput)

        return cmd
    }

    /**
     * Overlays the numbered PNG sequence d%d.png from localPathFolderScene, scaled by scale and
     * placed at x,y, onto the input video rescaled to width x height. With withEffect false, only
     * the rescale onto the base canvas is done. Output is re-encoded as mpeg4 at 30 fps with audio
     * copied.
     */
    fun createEffect(inputPath : String?, outputPath: String?, localPathFolderScene: String,
                      x : Float, y : Float, scale : Float,
                      width : Int, height : Int,
                      startFromSecond : Float, withEffect : Boolean
    ): String {
        val effectImage = ("$localPathFolderScene/d%d.png")
        val command: String
        // A non-negative startFromSecond delays the footage by that many seconds against the
        // effect, whose input "-t 10" limits to 10 s. Both overlays use shortest=1, so output ends
        // with the shorter stream. Example: 2 gives "setpts=PTS-STARTPTS+2.0/TB".
        if (startFromSecond >= 0) {
            command = if (withEffect) {
                "-i " + inputPath + " -t 10 -r 30 -i " + effectImage + " -filter_complex [0:v]" +
                        "setpts=PTS-STARTPTS+" + startFromSecond + "/TB,scale=" + width + ":" + height + "[footages];" +
                        "[1:v]setpts=PTS-STARTPTS,scale=" + width + "*" + scale + ":" + height + "*" + scale + "[effects];" +
                        "color=c=black@0.0:size=" + width + "x" + height + ",format=yuva444p[base];" +
                        "[base][footages]overlay=shortest=1:x=0:y=0[tmp1];" +
                        "[tmp1][effects]overlay=shortest=1:x=" + x + ":y=" + y +
                        " -vcodec mpeg4 -q:v 1 -pix_fmt yuv420p -crf 1 -r 30 -c:a copy -preset ultrafast -movflags +faststart " + outputPath
            } else {
                "-i " + inputPath + " -r 30 -filter_complex [0:v]" +
                        "setpts=PTS-STARTPTS+" + startFromSecond + "/TB,scale=" + width + ":" + height + "[footages];" +
                        "color=c=black@0.0:size=" + width + "x" + height + ",format=yuva444p[base];" +
                        "[base][footages]overlay=shortest=1:x=0:y=0" +
                        " -vcodec mpeg4 -q:v 1 -pix_fmt yuv420p -crf 1 -r 30 -c:a copy -preset ultrafast -movflags +faststart " + outputPath
            }
        } else {
            // A negative startFromSecond instead delays the effect by its absolute value, e.g.
            // -1.5 shifts the effect 1.5 s later, and the final overlay uses shortest=0. The base
            // canvas here is nullsrc rather than a transparent color source.
            command = if (withEffect) {
                "-i " + inputPath + " -r 30 -i " + effectImage + " -filter_complex nullsrc=size=" + width + "x" + height + "[base];" +
                        "[0:v]setpts=PTS-STARTPTS,scale=" + width + ":" + height + "[footages];" +
                        "[1:v]setpts=PTS-STARTPTS+" + Math.abs(startFromSecond) + "/TB,scale=" + width + "*" + scale + ":" + height + "*" + scale + "[effects];" +
                        "[base][footages]overlay=shortest=1:x=0:y=0[tmp1];" +
                        "[tmp1][effects]overlay=shortest=0:x=" + x + ":y=" + y +
                        " -vcodec mpeg4 -q:v 1 -pix_fmt yuv420p -crf 1 -r 30 -c:a copy -preset ultrafast -movflags +faststart " + outputPath
            } else {
                "-i " + inputPath + " -r 30 -filter_complex nullsrc=size=" + width + "x" + height + "[base];" +
                        "[0:v]setpts=PTS-STARTPTS,scale=" + width + ":" + height + "[footages];" +
                        "[base][footages]overlay=shortest=1:x=0:y=0 -vcodec mpeg4 -q:v 1 -pix_fmt yuv420p -crf 1 -r 30 -c:a copy -preset ultrafast -movflags +faststart " + outputPath
            }
        }
        Logger.log(
            javaClass,
            "executeEffectWithPathInputVideo | command = $command"
        )
        return command
    }

    /**
     * Returns the duration in milliseconds from METADATA_KEY_DURATION. It returns 10000 when the
     * source cannot be opened or reports no duration, and those errors are logged and sent to
     * Crashlytics, not thrown.
     */
    fun getVideoDuration(context: Context?, videoUri: Uri?): Long {
        var time: Long = 10000 // default time
        val mediaMetadataRetriever = MediaMetadataRetriever()
        try {
            mediaMetadataRetriever.setDataSource(context, videoUri)
            val stringTime = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            // A null duration makes !! throw, which the catch below handles; release() runs in
            // the finally block either way.
            time = stringTime!!.toLong()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().log("Error = " + e.message)
            FirebaseCrashlytics.getInstance().log("UriVideo = $videoUri")
            FirebaseCrashlytics.getInstance().log("time = $time")
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        } finally {
            mediaMetadataRetriever.release()
        }
        return time
    }
}
