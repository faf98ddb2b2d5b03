/*
 * Tests PreviewMovieActivity on the two-scene portal effect. openMovie unpacks the effect and
 * writes 1.5-second videos 1.mp4 and 2.mp4 into the temp scenes folder. It then starts the
 * activity with the folder path and a catalogue effect served by the stub, and hands its
 * TextureView a surface. ShadowMediaPlayer treats each clip as 1000 ms with no prepare delay, so
 * scenes advance as the looper idles. The tests cover scene playback, joining into the output
 * folder, a failed join, a slow prepare, reshooting, and the back prompt.
 */
package com.prisaren.videoeffect.activity

import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import app.ui.AppUtils
import com.prisaren.vfx.movie.editor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import testing.StubServerRule
import testing.catalogueEffect
import testing.idleUntil
import testing.makeTake
import testing.unpackEffect
import testing.videoSeconds
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PreviewMovieTest {
    @get:Rule
    val stub = StubServerRule()
    private val context = RuntimeEnvironment.getApplication()

    @Before
    fun mediaPlayerKnowsTheClips() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The movie preview of the two-scene portal effect, after both scene videos were made. */
    private fun openMovie(): PreviewMovieActivity {
        val folder = unpackEffect("portal")
        for (scene in 1..2) makeTake(File(AppUtils.getTempScenesDir(context), "$scene.mp4"), 1.5)
        val intent = Intent(context, PreviewMovieActivity::class.java)
            .putExtra("KEY_PATH_FOLDER_MOVIE", folder.path)
            .putExtra(context.getString(R.string.key_data), catalogueEffect(stub.server, 3))
        val screen = Robolectric.buildActivity(PreviewMovieActivity::class.java, intent).setup().get()
        // Closes any dialog shown at start, so later getLatestDialog calls see only the tests' own
        // dialogs.
        ShadowDialog.getLatestDialog()?.dismiss()
        val player = screen.findViewById<TextureView>(R.id.texture_view_player)
        // Robolectric does not create the surface by itself. Setting one and calling the listener
        // triggers the activity's player setup.
        player.setSurfaceTexture(SurfaceTexture(0))
        player.surfaceTextureListener!!.onSurfaceTextureAvailable(player.surfaceTexture!!, 720, 1280)
        return screen
    }

    @Test
    fun scenesPlayInTurnAndCreateJoinsThemIntoTheOutputFolder() {
        val screen = openMovie()
        // 1200 ms is past the first 1000 ms clip, so playback has moved on to scene 2.
        idle(1200)
        assertEquals("2", screen.findViewById<TextView>(R.id.tv_current_scene).text.toString())

        screen.findViewById<View>(R.id.btn_create_video).performClick()
        var detail: Intent? = null
        idleUntil(what = "movie") { shadowOf(screen).nextStartedActivity?.also { detail = it } != null }
        assertEquals(VideoDetailActivity::class.java.name, detail!!.component!!.className)
        val movie = File(detail!!.getStringExtra("KEY_URL_FINAL_VIDEO")!!)
        assertEquals(File(AppUtils.getOutputFinalDir(context)!!), movie.parentFile)
        // Two 1.5-second scenes are expected to join into about 3.0 seconds.
        assertEquals(3.0, videoSeconds(movie), 0.2)
        assertTrue(detail!!.getBooleanExtra("isFromPreview", false))
        // Creating the movie broadcasts KEY_FINISH_DOWNLOAD_ACTIVITY and finishes this screen.
        assertTrue(shadowOf(context).broadcastIntents.any { it.action == "KEY_FINISH_DOWNLOAD_ACTIVITY" })
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aFailedJoinStaysOnTheScreenAndLeavesNoMovie() {
        val screen = openMovie()
        // Overwriting scene 1 with text makes the join fail.
        File(AppUtils.getTempScenesDir(context), "1.mp4").writeText("not a video")
        screen.findViewById<View>(R.id.btn_create_video).performClick()
        idle()
        val progress = ShadowDialog.getLatestDialog()
        // The progress dialog closing marks the end of the join. After it, no screen is started
        // and the output folder is empty.
        idleUntil(what = "join end") { !progress.isShowing }
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(0, File(AppUtils.getOutputFinalDir(context)!!).listFiles()!!.size)
    }

    @Test
    fun aSceneSlowToPrepareStartsOnceReady() {
        // An 800 ms prepare delay means playback must wait for the prepared callback. EMULATE
        // makes calls in a wrong state behave as on a device instead of throwing in the test.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 800) }
        val screen = openMovie()
        val player = PreviewMovieActivity::class.java.getDeclaredField("mediaPlayer")
            .apply { isAccessible = true }.get(screen) as MediaPlayer
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE)
        idle(1000)
        assertTrue(player.isPlaying)
    }

    @Test
    fun aChosenSceneIsReshotAndBackAsksFirst() {
        val screen = openMovie()
        // Back shows the mes_saved message before leaving, and the dialog is dismissed so the test
        // can go on.
        screen.onBackPressed()
        assertEquals(context.getString(R.string.mes_saved),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_message).text.toString())
        ShadowDialog.getLatestDialog().dismiss()

        screen.findViewById<View>(R.id.btn_show_reshoot_scene_picker).performClick()
        idle()
        // Picker value 1 is asserted to reshoot scene 2 in reshoot mode through
        // RecordVideoActivity.
        screen.findViewById<NumberPicker>(R.id.np_delay_time).value = 1
        screen.findViewById<View>(R.id.btn_apply_delay_time_picker).performClick()
        idle()
        val record = shadowOf(screen).nextStartedActivity
        assertEquals(RecordVideoActivity::class.java.name, record.component!!.className)
        assertEquals(2, record.getIntExtra("KEY_CURRENT_SCENE", 0))
        assertTrue(record.getBooleanExtra("KEY_IS_RESHOOT_MODE", false))
    }
}
