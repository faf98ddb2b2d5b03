package launcher

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.StubApiServer
import java.io.File
import java.time.Duration

/**
 * Starts the app the way a user does, with Robolectric as its host: the stub API server runs and
 * the app's API setting points at it, the manifest's LAUNCHER activity is started, each video that
 * a screen plays runs to its end in Robolectric's media player, and every activity the app starts
 * by its own intents is followed. Each screen reached is drawn to target/screens/NN-Name.png, with
 * the further pages of its pagers.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    private val app = RuntimeEnvironment.getApplication()
    private val screens = File("target/screens").apply { mkdirs() }

    @Test
    fun start() {
        val server = StubApiServer(app).start()
        // Every data source the host's media player opens is reported as 2000 ms long and prepares
        // with no delay. This lets prepare() on any name succeed.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(2000, 0) }
        try {
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            var step = 1
            // The loop ends when a screen starts no activity, or after MAX_SCREENS snapshots.
            // Snapshots include pager pages, so fewer than 12 activities may be reached.
            while (intent != null && step <= MAX_SCREENS) {
                // Only intents that name their activity class can be followed here.
                val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
                settle()
                playVideosToTheEnd(activity.window.decorView)
                snapshot(activity, step++)
                pagers(activity.window.decorView).forEach { pager ->
                    for (page in 1 until (pager.adapter?.itemCount ?: 0)) {
                        pager.setCurrentItem(page, false)
                        settle()
                        snapshot(activity, step++, "page${page + 1}")
                    }
                }
                // Returns null once the screen has started nothing, which ends the loop.
                intent = shadowOf(activity).nextStartedActivity
            }
        } finally {
            // The server stops even when a screen throws.
            server.stop()
        }
    }

    private fun settle() {
        // 50 rounds of 40 ms give 2000 ms of main-looper time, the same length as every video
        // here. The 20 ms sleeps add about 1 s of real time for work on other threads.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40))
            Thread.sleep(20)
        }
    }

    /** The host's media player reaches the end of each video a screen plays. */
    private fun playVideosToTheEnd(view: View) {
        if (view is VideoView) {
            // The completion listener is handed a prepared player. The name only needs media info,
            // which the provider set in start() gives for any source.
            val player = android.media.MediaPlayer().apply { setDataSource("splash"); prepare() }
            shadowOf(view).onCompletionListener?.onCompletion(player)
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) playVideosToTheEnd(view.getChildAt(i))
        // This runs once for every view visited, so each view adds a full settle.
        settle()
    }

    /** The swipeable pagers of a screen, whose other pages are drawn too. */
    private fun pagers(view: View): List<ViewPager2> = when (view) {
        is ViewPager2 -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { pagers(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun snapshot(activity: Activity, step: Int, suffix: String = "") {
        val decor = activity.window.decorView
        // createBitmap throws on a zero width or height, as before the first layout.
        val width = decor.width.coerceAtLeast(1)
        val height = decor.height.coerceAtLeast(1)
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // A first frame starts the cross-fades, which have run their course by the second.
        decor.draw(Canvas(bitmap))
        settle()
        decor.draw(Canvas(bitmap))
        // Step 3 of MainActivity's second pager page gives "03-MainActivity-page2.png".
        val file = File(screens, String.format("%02d-%s%s.png", step, activity.javaClass.simpleName,
            if (suffix.isEmpty()) "" else "-$suffix"))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${file.path}")
    }

    private companion object {
        const val MAX_SCREENS = 12
    }
}
