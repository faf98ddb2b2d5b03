package testing

import android.os.Looper
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubApiServer
import java.time.Duration

/** Runs the stub API server for one test, with the app's API setting pointed at it. */
class StubServerRule : ExternalResource() {
    /**
     * This is set in before(), so the server is readable only while a test runs.
     */
    lateinit var server: StubApiServer

    override fun before() {
        server = StubApiServer(RuntimeEnvironment.getApplication()).start()
    }

    override fun after() {
        server.stop()
    }
}

/** Runs the main looper (and lets background work go on) until the condition holds. */
fun idleUntil(timeoutMs: Long = 20_000, what: String = "condition", condition: () -> Boolean) {
    // The deadline is wall-clock time, not looper time, because the awaited work runs on other
    // threads.
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        // Fails the test with the name of what was awaited once the deadline passes.
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        // Sleeping gives background threads real time. Idling alone only moves the looper's clock.
        Thread.sleep(10)
    }
}

/** The catalogue's effect with this id, as the server sends it. */
fun catalogueEffect(server: StubApiServer, id: Long): app.model.Effect {
    var effects: List<app.model.Effect>? = null
    // Only page 1 of 30 effects is fetched. An id outside it makes first() throw
    // NoSuchElementException.
    app.tasks.ListEffectsTask(RuntimeEnvironment.getApplication(), app.sort.EffectType.NEW, 1, 30)
        .apply { setListener { effects = it } }.execute()
    idleUntil(what = "catalogue") { effects != null }
    return effects!!.first { it.id == id }
}

/** Unpacks a sample effect of the stub server's content as the download screen leaves it. */
fun unpackEffect(name: String): java.io.File {
    val folder = java.io.File(app.ui.AppUtils.getSourceEffectDir(RuntimeEnvironment.getApplication()), name)
    for (archive in listOf("videos.zip", "effects.zip")) {
        // The archive paths are relative to the working directory the tests run in.
        net.lingala.zip4j.ZipFile("stubs/server/files/$name/$archive").extractAll(folder.path)
    }
    return folder
}

/** A video file's duration in seconds (or, with a stream such as "v:0", that stream's), read by ffprobe. */
fun videoSeconds(file: java.io.File, stream: String? = null): Double {
    // The container's duration and a single stream's duration are read from different fields.
    val entries = if (stream == null) listOf("-show_entries", "format=duration")
    else listOf("-select_streams", stream, "-show_entries", "stream=duration")
    val probe = ProcessBuilder(listOf("ffprobe", "-v", "error") + entries + listOf("-of", "csv=p=0", file.path))
        .redirectErrorStream(true).start()
    // The output is read before waitFor, so a full pipe cannot block the process.
    return probe.inputStream.bufferedReader().readText().trim().toDouble().also { probe.waitFor() }
}

/** Runs Debian's ffmpeg to make test footage (the host's camera part for screens after recording). */
fun ffmpeg(vararg args: String) {
    // -nostdin keeps ffmpeg from reading the test's input, and -y overwrites an existing file.
    val process = ProcessBuilder(listOf("ffmpeg", "-nostdin", "-y", "-loglevel", "error") + args)
        .redirectErrorStream(true).start()
    val output = process.inputStream.bufferedReader().readText()
    // A non-zero exit fails the test with ffmpeg's own output as the message.
    assertTrue(output, process.waitFor() == 0)
}

/** A portrait take of the given length, with sound, as the camera stand-in records it. */
fun makeTake(file: java.io.File, seconds: Double) {
    file.parentFile!!.mkdirs()
    // The footage is a 360×640 portrait test pattern at 30 frames per second with a sine tone, cut
    // to the given length.
    ffmpeg("-f", "lavfi", "-i", "testsrc=s=360x640:r=30", "-f", "lavfi", "-i", "sine=frequency=440",
        "-t", seconds.toString(), "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac", file.path)
}

/** The device's media store (the host's part): each inserted video becomes a file under the app's cache. */
class TestMediaStore : android.content.ContentProvider() {
    private val files = HashMap<android.net.Uri, java.io.File>()

    override fun onCreate() = true
    /**
     * No queries are answered: every query returns null.
     */
    override fun query(uri: android.net.Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: android.net.Uri) = "video/mp4"
    override fun delete(uri: android.net.Uri, s: String?, a: Array<String>?) = 0
    /**
     * Every update reports one row changed without storing anything.
     */
    override fun update(uri: android.net.Uri, v: android.content.ContentValues?, s: String?, a: Array<String>?) = 1

    override fun insert(uri: android.net.Uri, values: android.content.ContentValues?): android.net.Uri {
        // Items are numbered from 1 by the map's size. Since delete removes nothing, numbers are
        // never reused.
        val item = android.net.Uri.withAppendedPath(uri, (files.size + 1).toString())
        // Inserts with the same display name share one file, so the later one overwrites the
        // earlier.
        files[item] = java.io.File(context!!.cacheDir, "media-" + values!!.getAsString("_display_name"))
        return item
    }

    override fun openFile(uri: android.net.Uri, mode: String): android.os.ParcelFileDescriptor =
        android.os.ParcelFileDescriptor.open(files.getValue(uri),
            android.os.ParcelFileDescriptor.parseMode(mode) or android.os.ParcelFileDescriptor.MODE_CREATE)

    fun saved(): Collection<java.io.File> = files.values
}
