package app.downloader

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSink
import okio.buffer
import okio.sink

class DownloadManager(
    private val url: String,
    val outputFile: File,
    private val listener: DownloadListener
) {

    private var job: Job? = null
    private var downloadedBytes: Long = 0
    private var totalBytes: Long = 0
    var state = DownloadState.NOT_STARTED

    private suspend fun download(startByte: Long = 0) {
        withContext(Dispatchers.IO) {
            var response: Response? = null
            var outputStream: FileOutputStream? = null
            try {
                val client = OkHttpClient()
                val request = Request.Builder()
                    .url(url)
                    .addHeader("Range", "bytes=$startByte-")
                    .build()

                response = client.newCall(request).execute()
                if (!response.isSuccessful) {
                    throw IOException("Unexpected code $response")
                }

                val responseBody = response.body ?: throw IOException("Response body is null")

                // contentLength counts only the bytes after startByte, so the offset is added
                // back. For example, resuming at 1000 with a 4000-byte body gives a total of 5000.
                // A body of unknown length (-1) leaves the total unknown and progress unreported.
                totalBytes = responseBody.contentLength() + startByte

                // Open the file in append mode, positioned at the resume offset
                outputStream = FileOutputStream(outputFile, true)
                outputStream.channel.position(startByte)

                // A sink to write the response body to the file
                val bufferedSink: BufferedSink = outputStream.sink().buffer()

                // Read the response body
                val source = responseBody.source()
                var bytesRead: Long
                val bufferSize = 8192L
                // Each read moves up to 8192 bytes into the sink's buffer and returns -1 at the
                // end of the stream.
                while (source.read(bufferedSink.buffer, bufferSize).also { bytesRead = it } != -1L) {
                    // Any state other than DOWNLOADING ends the loop early, which is how a stop
                    // takes effect between chunks.
                    if (state != DownloadState.DOWNLOADING) {
                        break
                    }
                    downloadedBytes += bytesRead
                    // Push the data to the file
                    bufferedSink.emitCompleteSegments()
                    // Calculate the percentage of download
                    if (responseBody.contentLength() < 0) continue
                    val progress = (downloadedBytes * 100 / totalBytes).toInt()
                    // Report progress
                    withContext(Dispatchers.Main) {
                        listener.onProgress(progress)
                    }
                }
                // Close the sink and file
                bufferedSink.close()
                outputStream.close()
                // Completion is reported only when the loop ran to the end without the state
                // changing.
                if (state == DownloadState.DOWNLOADING) {
                    // Report completion
                    withContext(Dispatchers.Main) {
                        listener.onComplete()
                        state = DownloadState.COMPETED
                    }
                }
            } catch (e: Exception) {
                // Errors are reported only while downloading, so failures after the state has
                // changed stay silent.
                if (state == DownloadState.DOWNLOADING) {
                    withContext(Dispatchers.Main) {
                        listener.onError(e)
                    }
                }
            } finally {
                response?.close()
                outputStream?.close()
            }
        }
    }

    fun cancel() {
        job?.cancel()
        downloadedBytes = 0
    }

    fun start() {
        // start always downloads from byte 0, so an old file is removed to keep append mode from
        // adding to stale data.
        if(outputFile.exists()){
            outputFile.delete()
        }
        state = DownloadState.DOWNLOADING
        downloadedBytes = 0

        // Each start launches in a fresh scope, and the job is kept so cancel can stop it.
        job = CoroutineScope(Dispatchers.IO).launch {
            download()
        }
    }

    interface DownloadListener {
        fun onProgress(progress: Int)
        fun onComplete()
        fun onError(e: Exception)
    }

    enum class DownloadState {
        NOT_STARTED,
        PAUSE,
        DOWNLOADING,
        COMPETED
    }
}
