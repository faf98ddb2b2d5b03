/*
 * Tests PreviewSceneActivity on the one-scene fireball effect. previewIntent unpacks the effect,
 * writes takes into the temp video folder and builds the extras the record screen sends.
 * openPrepared starts the activity, supplies the player surface and waits until the create button
 * is enabled and fully opaque. createScene clicks create and waits for the next screen, after
 * which the rendered scene at 1.mp4 in the temp scenes folder is measured. The tests cover plain
 * rendering, fast-mode reuse of a background encode, two joined takes, a bad sound file,
 * move-and-scale cancel and delay trimming.
 */
package com.prisaren.videoeffect.activity

import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.ui.AppHelper
import app.ui.AppUtils
import com.arthenica.ffmpegkit.ReturnCode
import com.prisaren.vfx.movie.editor.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertTrue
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
class PreviewSceneTest {
    @get:Rule
    val stub = StubServerRule()
    private val context = RuntimeEnvironment.getApplication()

    /** The device's media player knows every file here as a one-second clip (the host's part). */
    @Before
    fun mediaPlayerKnowsTheClips() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The scene preview as the record screen opens it, after takes of the fireball scene. */
    private fun previewIntent(takes: Int, lensFacing: Int): Intent {
        val folder = unpackEffect("fireball")
        // Each take lasts 1.0 / takes seconds, so two takes of 0.5 s together still make one
        // second. Files are named video1.mp4, video2.mp4 and so on.
        repeat(takes) { makeTake(File(AppUtils.getTempVideoDir(context), "video${it + 1}.mp4"), 1.0 / takes) }
        return Intent(context, PreviewSceneActivity::class.java)
            .putExtra(context.getString(R.string.key_data), catalogueEffect(stub.server, 1))
            .putExtra("KEY_PATH_FOLDER_MOVIE", folder.path)
            .putExtra("KEY_PATH_FOLDER_SCENE", "${folder.path}/effects/scene01")
            .putExtra("KEY_CURRENT_SCENE", 1)
            .putExtra("KEY_TOTAL_FRAMES", 30)
            .putExtra("KEY_TOTAL_PREVIEW_VIDEOS", 1)
            .putExtra("KEY_TOTAL_RECORD_VIDEOS", takes)
            .putExtra("KEY_IS_LENS_FACING", lensFacing)
    }

    /** Opens the preview, delivers its player surface (the host's part) and waits until it is ready. */
    private fun openPrepared(intent: Intent): PreviewSceneActivity {
        val screen = Robolectric.buildActivity(PreviewSceneActivity::class.java, intent).setup().get()
        ShadowDialog.getLatestDialog()?.dismiss()
        val player = screen.findViewById<android.view.TextureView>(R.id.texture_view_player)
        player.setSurfaceTexture(SurfaceTexture(0))
        player.surfaceTextureListener!!.onSurfaceTextureAvailable(player.surfaceTexture!!, 720, 1280)
        val create = screen.findViewById<View>(R.id.btn_create_video)
        // Both enabled and alpha 1 are checked, so the wait covers the whole setup.
        idleUntil(what = "preview setup") { create.isEnabled && create.alpha == 1f }
        return screen
    }

    private fun createScene(screen: PreviewSceneActivity): Intent {
        screen.findViewById<View>(R.id.btn_create_video).performClick()
        var next: Intent? = null
        // Up to 60 s is allowed because the scene video is encoded for real before the next screen
        // opens.
        idleUntil(60_000, "scene video") { shadowOf(screen).nextStartedActivity?.also { next = it } != null }
        return next!!
    }

    @Test
    fun aRecordedTakeBecomesTheSceneVideoWithTheEffect() {
        val screen = openPrepared(previewIntent(1, 1))
        assertEquals("1", screen.findViewById<TextView>(R.id.tv_current_scene).text.toString())
        val ring = screen.findViewById<com.vaibhavlakhera.circularprogressview.CircularProgressView>(R.id.circular_progress_view)
        // The progress ring is full and hidden once setup is done.
        assertEquals(100, ring.progress)
        assertEquals(View.INVISIBLE, ring.visibility)
        // the effect frame of the playing position is drawn over the footage
        val effect = screen.findViewById<android.widget.ImageView>(R.id.iv_animation_player)
        // Waits until an effect frame is drawn over the footage.
        idleUntil(what = "effect frame") { effect.drawable != null }
        val next = createScene(screen)
        assertEquals(PreviewMovieActivity::class.java.name, next.component!!.className)
        val scene = File(AppUtils.getTempScenesDir(context), "1.mp4")
        // A one-second take gives a scene of about 1.0 s, within 0.15.
        assertEquals(1.0, videoSeconds(scene), 0.15)
    }

    @Test
    fun fastModeMakesTheSceneFromTheEncodeAlreadyDone() {
        AppHelper.setSettingEnabled(context, AppHelper.SettingMode.FastMode, true)
        val screen = openPrepared(previewIntent(1, 1))
        fun state(name: String) = PreviewSceneActivity::class.java.getDeclaredField(name)
            .apply { isAccessible = true }.get(screen)
        // Waits for the background encode to report success, then records its session id. An
        // unchanged id after create shows no second encode was started.
        idleUntil(60_000, "background encode") { state("audioReturnCode") == ReturnCode.SUCCESS }
        val encode = state("sessionIdAddEffect")
        createScene(screen)
        assertEquals(encode, state("sessionIdAddEffect"))
        assertEquals(1.0, videoSeconds(File(AppUtils.getTempScenesDir(context), "1.mp4")), 0.15)
    }

    @Test
    fun twoFrontCameraTakesAreJoinedAndFlipped() {
        val screen = openPrepared(previewIntent(2, 0))
        createScene(screen)
        // Two 0.5-second takes join into a scene of about one second, within 0.2.
        assertEquals(1.0, videoSeconds(File(AppUtils.getTempScenesDir(context), "1.mp4")), 0.2)
    }

    @Test
    fun aSceneSoundThatCannotBeAddedEndsInTheErrorDialog() {
        val intent = previewIntent(1, 1)
        // A text file in place of the scene sound makes adding audio fail.
        File(intent.getStringExtra("KEY_PATH_FOLDER_SCENE"), "sound.mp3").writeText("not a sound")
        val screen = Robolectric.buildActivity(PreviewSceneActivity::class.java, intent).setup().get()
        ShadowDialog.getLatestDialog()?.dismiss()
        // The listener gets a new texture directly, without waiting for the create button, because
        // setup is expected to end in the error dialog.
        screen.findViewById<android.view.TextureView>(R.id.texture_view_player)
            .surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 720, 1280)
        // Allows up to 30 s for the audio step to fail and show errorAdioAdd.
        idleUntil(30_000, "error dialog") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_message)?.text?.toString() ==
                context.getString(R.string.errorAdioAdd)
        }
    }

    @Test
    fun moveAndScaleCancelRestoresTheSavedPlacement() {
        val screen = openPrepared(previewIntent(1, 1))
        val effect = screen.findViewById<View>(R.id.iv_animation_player)
        screen.findViewById<View>(R.id.btn_move_and_scale_effect).performClick()
        idle()
        // Confirms the first dialog and closes the move-and-scale tutorial so the edit controls
        // are visible.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_button_positive).performClick()
        screen.findViewById<View>(R.id.btn_close_tutorial_move_and_scale_effect).performClick()
        idle()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.fl_move_and_scale_functions_holder).visibility)
        val savedX = effect.x
        // Moves and scales the effect away from its saved placement, so cancel has something to
        // restore.
        effect.x = savedX + 50f
        effect.scaleX = 1.4f
        screen.findViewById<View>(R.id.btn_cancel_move_and_scale_effect).performClick()
        idle()
        assertEquals(savedX, effect.x)
        assertEquals(1f, effect.scaleX)
        // Cancel also hides the move-and-scale controls.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.fl_move_and_scale_functions_holder).visibility)
    }

    @Test
    fun aNegativeDelayTrimsTheSceneAndAPositiveOneDoesNot() {
        // the trim cuts the start of the rendered scene; without it the scene keeps its full second
        for ((label, index, trimmed) in listOf(Triple("-0.5s", 6, true), Triple("0.5s", 2, false))) {
            // Deletes the previous round's scene, so each round measures its own output.
            File(AppUtils.getTempScenesDir(context), "1.mp4").delete()
            val screen = openPrepared(previewIntent(1, 1))
            screen.findViewById<View>(R.id.btn_show_delay_time_picker).performClick()
            idle()
            // Safe calls let a round go on whether or not a dialog appeared before the picker.
            ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.dialog_button_positive)?.performClick()
            screen.findViewById<android.widget.NumberPicker>(R.id.np_delay_time).value = index
            screen.findViewById<View>(R.id.btn_apply_delay_time_picker).performClick()
            idle(1500)
            assertEquals(label, screen.findViewById<TextView>(R.id.btn_show_delay_time_picker).text.toString())
            createScene(screen)
            // Measures stream v:0, the first video stream. Under 0.9 s counts as trimmed from the
            // one-second take.
            val seconds = videoSeconds(File(AppUtils.getTempScenesDir(context), "1.mp4"), "v:0")
            assertEquals(label, trimmed, seconds < 0.9)
        }
    }
}
