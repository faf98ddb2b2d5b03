/*
 * Tests the screen for a finished video: playback, copying to the gallery, sharing, deleting,
 * related effects and the rating prompt. Footage is made with ffmpeg through makeTake, and the
 * gallery is replaced by TestMediaStore registered under MediaStore's authority. Related effects
 * and promotions come from the stub API server, and their number depends on the stored premium
 * flag. The rating prompt depends on how many times the screen has been opened and how often its
 * video has completed.
 */
package com.prisaren.videoeffect.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import app.model.Effect
import app.ui.AppUtils
import app.ui.PremiumPrefs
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import testing.StubServerRule
import testing.TestMediaStore
import testing.idleUntil
import testing.makeTake
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class VideoDetailTest {
    @get:Rule
    val stub = StubServerRule()
    private val context = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Makes a real one-second take at the app's output path. getOutputFile returns a nullable
     * path, hence the !!.
     */
    private fun savedVideo(): File =
        File(AppUtils.getOutputFile(context, "1700000000000.mp4")!!).also { makeTake(it, 1.0) }

    /**
     * The position is passed in so the screen can hand it back in its result after a delete.
     */
    private fun openDetail(video: File, position: Int = 2) =
        Robolectric.buildActivity(VideoDetailActivity::class.java,
            Intent(context, VideoDetailActivity::class.java)
                .putExtra("KEY_URL_FINAL_VIDEO", video.path)
                .putExtra("KEY_POSITION", position)
                .putExtra("KEY_ORIENTATION", 1)).setup().get()

    @Test
    fun savedVideoPlaysSavesSharesAndIsDeleted() {
        val video = savedVideo()
        val screen = openDetail(video)
        val player = screen.findViewById<VideoView>(R.id.video_view)
        // The screen plays the file through a file URI.
        assertEquals(Uri.fromFile(video).toString(), shadowOf(player).videoURIString)

        // Registering the test provider under MediaStore's authority makes the gallery copy write
        // into files that can be inspected.
        val mediaStore = Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        screen.findViewById<View>(R.id.btn_copy_video_into_gallery).performClick()
        idleUntil(what = "saved toast") {
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString()
                ?.startsWith("Copy video to gallery successfully") == true
        }
        // The copy is checked by length: exactly one item was inserted, and it matches the source
        // size.
        assertEquals(video.length(), mediaStore.saved().single().length())

        screen.findViewById<View>(R.id.btn_share).performClick()
        idle()
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // Sharing wraps a send intent in a chooser. The stream is a content URI from the app's
        // file provider, and it must read back the whole video.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val stream = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content", stream.scheme)
        assertEquals("com.prisaren.vfx.movie.editor.provider", stream.authority)
        assertEquals(video.length(), context.contentResolver.openInputStream(stream)!!.use { it.readBytes() }.size.toLong())

        screen.findViewById<View>(R.id.btn_delete).performClick()
        idle()
        // Deleting asks first. After confirmation the file is gone, RESULT_OK carries the position
        // back, and the screen finishes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_button_positive).performClick()
        assertFalse(video.exists())
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals(2, shadowOf(screen).resultIntent.getIntExtra("KEY_POSITION", -1))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun freeUsersGetOneRelatedEffectAndTwoPromotionsPremiumThreeRelated() {
        val free = openDetail(savedVideo())
        // For a free user the related slots fill in the background, so the test waits until the
        // third one is visible.
        idleUntil(what = "promotions") { free.findViewById<View>(R.id.layout_relation_effect_3).visibility == View.VISIBLE }
        free.findViewById<View>(R.id.iv_relation_effect_2).performClick()
        idle()
        val store = shadowOf(free).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The second slot is a promotion that opens a store link for another app's package.
        assertTrue(store.data.toString().endsWith("com.example.musicmaker"))

        // The premium flag is read when the screen opens, so it is set before the second screen is
        // built.
        PremiumPrefs.setPremium(context, true)
        val premium = openDetail(savedVideo())
        val third = premium.findViewById<View>(R.id.iv_relation_effect_3)
        // Having a click listener marks the third slot as filled with a related effect.
        idleUntil(what = "related effects") { third.hasOnClickListeners() }
        assertEquals(View.VISIBLE, premium.findViewById<View>(R.id.layout_relation_effect_2).visibility)
        assertEquals(View.VISIBLE, premium.findViewById<View>(R.id.layout_relation_effect_3).visibility)
        third.performClick()
        idle()
        val related = shadowOf(premium).nextStartedActivity
        assertEquals(DownLoadEffectActivity::class.java.name, related.component!!.className)
        // The third related effect for this video is the stub catalogue's effect 12.
        assertEquals(12L, (related.getSerializableExtra(context.getString(R.string.key_data)) as Effect).id)
    }

    @Test
    fun theRatingPromptComesOnEveryThirdVideoAfterTheSecondPlayThrough() {
        val video = savedVideo()
        // Gives every media source a 1000 ms duration, so the player can be prepared on a file
        // Robolectric cannot decode.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val mp = android.media.MediaPlayer().apply { setDataSource(video.path); prepare() }
        // The same video is opened three times, with two play-throughs each. The prompt never
        // follows the first play-through, and it follows the second only on the third opening.
        for (opening in 1..3) {
            val screen = openDetail(video)
            val player = shadowOf(screen.findViewById<VideoView>(R.id.video_view))
            player.onCompletionListener.onCompletion(mp)
            assertNull(ShadowDialog.getLatestDialog())
            player.onCompletionListener.onCompletion(mp)
            val prompt = ShadowDialog.getLatestDialog()
            assertEquals(opening == 3, prompt != null)
        }
        // The prompt is the feedback dialog.
        assertEquals(context.getString(R.string.title_feedback),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_title).text.toString())
    }
}
