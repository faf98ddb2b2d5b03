package app.io

import java.io.InputStream
import java.io.OutputStream

/**
 * Copies all bytes from an input stream to an
 * output stream and returns bytes copied.
 */
internal fun InputStream.copyStream(out: OutputStream, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(bufferSize)
    var bytes = read(buffer)
    // read returns -1 at end of stream; a zero-byte read writes nothing and loops again.
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}
