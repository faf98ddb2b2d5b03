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
    val deadline = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}

/** The catalogue's effect with this id, as the server sends it. */
fun catalogueEffect(server: StubApiServer, id: Long): app.model.Effect {
    var effects: List<app.model.Effect>? = null
    app.tasks.ListEffectsTask(RuntimeEnvironment.getApplication(), app.sort.EffectType.NEW, 1, 30)
        .apply { setListener { effects = it } }.execute()
    idleUntil(what = "catalogue") { effects != null }
    return effects!!.first { it.id == id }
}
