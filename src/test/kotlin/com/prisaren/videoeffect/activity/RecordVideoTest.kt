/*
 * Exercises the scene recording screen against the stub API server, on the fireball sample
 * unpacked as the download screen leaves it. Each test opens the screen with a movie folder, scene
 * number and catalogue effect. It drives the record, stop, reshoot and countdown controls, then
 * waits with idleUntil for the background cutting of takes. Finished takes are checked as files in
 * the temp video directory, and their lengths are measured with ffprobe. The flow ends when the
 * screen launches the scene preview with its extras.
 */
package com.prisaren.videoeffect.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.model.Effect
import app.ui.AppUtils
import com.prisaren.vfx.movie.editor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.StubServerRule
import testing.catalogueEffect
import testing.idleUntil
import testing.unpackEffect
import testing.videoSeconds
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RecordVideoTest {
    /**
     * The rule starts a fresh stub server before each test and stops it after, so catalogueEffect
     * has something to query.
     */
    @get:Rule
    val stub = StubServerRule()
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Takes no default, because recording tests pick lengths relative to the one-second scene.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Opens the record screen as the download screen does, on the fireball effect (one 1 s scene). */
    private fun openRecord(): RecordVideoActivity {
        // The effect object comes from the stub catalogue, so the id and fields match what the
        // real download screen would pass.
        val folder = unpackEffect("fireball")
        val intent = Intent(context, RecordVideoActivity::class.java)
            .putExtra("KEY_PATH_FOLDER_MOVIE", folder.path)
            .putExtra("KEY_CURRENT_SCENE", 1)
            .putExtra(context.getString(R.string.key_data), catalogueEffect(stub.server, 1))
        val screen = Robolectric.buildActivity(RecordVideoActivity::class.java, intent).setup().get()
        idle(100)
        return screen
    }

    /**
     * Takes are expected in the temp video directory, named video<N>.mp4 by take number.
     */
    private fun take(name: String) = File(AppUtils.getTempVideoDir(context), name)

    private fun awaitPreview(screen: RecordVideoActivity): Intent {
        var next: Intent? = null
        // nextStartedActivity removes the intent from Robolectric's queue when read, so it is kept
        // inside the predicate. A second read would return null.
        idleUntil(what = "scene preview") { shadowOf(screen).nextStartedActivity?.also { next = it } != null }
        assertEquals(PreviewSceneActivity::class.java.name, next!!.component!!.className)
        return next!!
    }

    @Test
    fun oneTakeOfTheSceneLengthGoesToThePreviewWithEveryExtra() {
        val screen = openRecord()
        assertEquals("1", screen.binding.tvCurrentScene.text.toString())
        // The tutorial video shows on first open and is closed before recording, so it cannot
        // cover the controls.
        assertEquals(View.VISIBLE, screen.binding.textureViewTutorial.visibility)
        screen.binding.btnCloseTutorialVideo.performClick()

        screen.binding.btnRecord.performClick()
        assertEquals(View.VISIBLE, screen.binding.btnStopRecord.visibility)
        // Idling past the one-second scene lets the recording stop on its own at the scene's
        // length, with no stop tap.
        idle(1200)
        val preview = awaitPreview(screen)

        assertTrue(take("video1.mp4").exists())
        assertEquals(1.0, videoSeconds(take("video1.mp4")), 0.1)
        assertEquals(1, preview.getIntExtra("KEY_CURRENT_SCENE", 0))
        // The screen is expected to report 30 frames for this one-second scene.
        assertEquals(30, preview.getIntExtra("KEY_TOTAL_FRAMES", 0))
        assertEquals(1, preview.getIntExtra("KEY_TOTAL_PREVIEW_VIDEOS", 0))
        assertEquals(1, preview.getIntExtra("KEY_TOTAL_RECORD_VIDEOS", 0))
        // The back camera is reported as 1 by default. Switching cameras yields 0, as the next
        // test checks.
        assertEquals(1, preview.getIntExtra("KEY_IS_LENS_FACING", -1))
        assertFalse(preview.getBooleanExtra("KEY_IS_RESHOOT_MODE", true))
        assertTrue(preview.getStringExtra("KEY_PATH_FOLDER_SCENE")!!.endsWith("fireball/effects/scene01"))
        assertTrue(preview.getStringExtra("KEY_PATH_FOLDER_MOVIE")!!.endsWith("fireball"))
        assertEquals(1L, (preview.getSerializableExtra(context.getString(R.string.key_data)) as Effect).id)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun twoShorterTakesWithTheFrontCamera() {
        val screen = openRecord()
        screen.binding.btnSwitchCamera.performClick()
        screen.binding.btnRecord.performClick()
        idle(400)
        screen.binding.btnStopRecord.performClick()
        // Both conditions are needed: the file appears while cutting is still under way, and the
        // record button is re-enabled only when the screen is ready for the next take.
        idleUntil(what = "first take cut") { screen.binding.btnRecord.isEnabled && take("video1.mp4").exists() }
        // The progress bar tracks recorded milliseconds, so 400 ms of recording should show about
        // 400, within 50.
        assertEquals(400.0, screen.binding.progressBar.progress.toDouble(), 50.0)

        screen.binding.btnRecord.performClick()
        idle(800)
        val preview = awaitPreview(screen)
        assertEquals(2, preview.getIntExtra("KEY_TOTAL_RECORD_VIDEOS", 0))
        assertEquals(0, preview.getIntExtra("KEY_IS_LENS_FACING", -1))
        // The second take only fills what is left of the scene: 1 s minus the first 0.4 s gives
        // 0.6 s.
        assertEquals(0.6, videoSeconds(take("video2.mp4")), 0.1)
    }

    @Test
    fun reshootDiscardsTheTakes() {
        val screen = openRecord()
        screen.binding.btnRecord.performClick()
        idle(500)
        screen.binding.btnStopRecord.performClick()
        idleUntil(what = "take cut") { take("video1.mp4").exists() && screen.binding.btnRecord.isEnabled }

        screen.binding.btnReshoot.performClick()
        // Reshoot asks for confirmation first, and only the positive button discards the takes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_button_positive).performClick()
        assertFalse(take("video1.mp4").exists())
        // The raw take kept beside each cut take is deleted too.
        assertFalse(take("videoRaw1.mp4").exists())
        assertEquals(0, screen.binding.progressBar.progress)
    }

    @Test
    fun theChosenCountdownRunsBeforeRecording() {
        val screen = openRecord()
        screen.binding.btnChooseCountdownTimer.performClick()
        // One tap on the countdown chooser selects the 3-second countdown.
        assertEquals("3s", screen.binding.btnChooseCountdownTimer.text.toString())
        screen.binding.btnRecord.performClick()
        assertEquals(View.VISIBLE, screen.binding.tvCountdownTimer.visibility)
        assertEquals("3", screen.binding.tvCountdownTimer.text.toString())
        // During the countdown the stop button stays hidden. It appears only once recording
        // actually starts.
        assertEquals(View.GONE, screen.binding.btnStopRecord.visibility)
        idleUntil(what = "countdown") { screen.binding.btnStopRecord.visibility == View.VISIBLE }
        assertEquals(View.GONE, screen.binding.tvCountdownTimer.visibility)
        assertEquals(View.VISIBLE, screen.binding.btnStopRecord.visibility)
    }
}
