/*
 * Drives DownLoadEffectActivity end to end under Robolectric against the stub server. The preview
 * clips are fetched and played, the effect archive is downloaded and unzipped into the effect's
 * source folder, and the record screen starts with its extras. Other tests cover the store lock
 * and restore, the premium screen's result, a back press during a hanging download, missing server
 * files and an archive that is not a zip. Store purchases are cleared after each test, so one
 * test's purchase cannot unlock another test's effect.
 */
package com.prisaren.videoeffect.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import app.effect.list.MovieAdapter
import app.model.Effect
import app.ui.AppUtils
import com.android.billingclient.api.StoreProducts
import com.google.gson.Gson
import com.prisaren.vfx.movie.editor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.StubServerRule
import testing.catalogueEffect
import testing.idleUntil
import java.io.File
import java.net.ServerSocket
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DownloadEffectTest {
    @get:Rule
    val stub = StubServerRule()
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs the main looper's queued work over a span of fake time, 300 ms by default, so posted UI
     * work and dialogs appear.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Passes the effect in the key_data extra, as the carousel tap does.
     */
    private fun open(effect: Effect): DownLoadEffectActivity {
        val intent = Intent(context, DownLoadEffectActivity::class.java)
            .putExtra(context.getString(R.string.key_data), effect)
        return Robolectric.buildActivity(DownLoadEffectActivity::class.java, intent).setup().get()
    }

    /**
     * Reads the text from the custom toast view rather than a plain toast message.
     */
    private fun latestToastText() =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString()

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @After
    fun clearStore() = StoreProducts.clearPurchasesForTest()

    @Test
    fun freeEffectFromTheCarouselIsPreviewedUnlockedByTheAdAndDownloadedToRecord() {
        // the tap on the carousel's effect opens this screen with it
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Waits until the carousel holds at least 15 items, enough to reach position 13.
        idleUntil(what = "carousel") { (home.binding.viewpagerMovies.adapter?.itemCount ?: 0) >= 15 }
        val adapter = home.binding.viewpagerMovies.adapter as MovieAdapter
        // Creating and binding a holder directly lets the test tap position 13 without scrolling
        // the pager.
        val holder = adapter.onCreateViewHolder(FrameLayout(home), 0)
        adapter.onBindViewHolder(holder, 13) // Fireball, the oldest effect, after two promotions
        holder.movieHolder.performClick()
        idle()
        // The intent started by the tap is reused to build the screen.
        val tap = shadowOf(home).nextStartedActivity
        val screen = Robolectric.buildActivity(DownLoadEffectActivity::class.java, tap).setup().get()
        assertEquals("Fireball", screen.findViewById<TextView>(R.id.tv_name_effect).text.toString())

        val folder = File(AppUtils.getSourceEffectDir(context), "fireball")
        val video = screen.findViewById<VideoView>(R.id.video_view_download)
        // Once the video view is visible, the preview clips are in place and scene01 is the one
        // set.
        idleUntil(what = "preview videos") { video.visibility == View.VISIBLE }
        assertTrue(File(folder, "videos/scene01.mp4").exists())
        assertEquals(Uri(File(folder, "videos/scene01.mp4")), shadowOf(video).videoURIString)

        screen.findViewById<View>(R.id.btn_help).performClick()
        idle()
        assertEquals(context.getString(R.string.title_help), dialogText(R.id.dialog_title))
        ShadowDialog.getLatestDialog().dismiss()

        val download = screen.findViewById<Button>(R.id.btn_download_zip_file)
        assertEquals(View.VISIBLE, download.visibility)
        // A free effect downloads straight away; the wait ends when the success dialog shows.
        download.performClick()
        idleUntil(what = "effect download") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.dialog_title)?.text?.toString() ==
                context.getString(R.string.downloadSuccess)
        }
        assertTrue(File(folder, "effects/scene01/d30.png").exists())

        // With both permissions granted, the positive button starts RecordVideoActivity.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_button_positive).performClick()
        val record = shadowOf(screen).nextStartedActivity
        assertEquals(RecordVideoActivity::class.java.name, record.component!!.className)
        // The record screen gets the effect's folder, scene 1 and the effect with id 1.
        assertEquals(folder.path, record.getStringExtra("KEY_PATH_FOLDER_MOVIE"))
        assertEquals(1, record.getIntExtra("KEY_CURRENT_SCENE", 0))
        assertEquals(1L, (record.getSerializableExtra(context.getString(R.string.key_data)) as Effect).id)
    }

    /**
     * Builds the file: URI string, to compare with what the video view reports.
     */
    private fun Uri(file: File) = android.net.Uri.fromFile(file).toString()

    @Test
    fun paidEffectStaysLockedUnpaidAndUnlocksWithAPurchase() {
        val screen = open(catalogueEffect(stub.server, 2))
        val download = screen.findViewById<Button>(R.id.btn_download_zip_file)
        val restore = screen.findViewById<View>(R.id.btn_restore_purchased)
        // The restore button shows once the store has answered, and by then the download button
        // carries the price.
        idleUntil(what = "store answer") { restore.visibility == View.VISIBLE }
        assertEquals("$1.99", download.text.toString())

        // the two preview clips play in turn
        val video = screen.findViewById<VideoView>(R.id.video_view_download)
        // Firing the completion listener by hand stands in for the first clip ending.
        shadowOf(video).onCompletionListener.onCompletion(android.media.MediaPlayer())
        assertTrue(shadowOf(video).videoURIString.endsWith("videos/scene02.mp4"))

        screen.findViewById<View>(R.id.ib_environment).performClick()
        idle()
        assertEquals(context.getString(R.string.mes_environment_dark), dialogText(R.id.dialog_message))
        ShadowDialog.getLatestDialog().dismiss()

        // Without a purchase, the tap reports a failed buy and leaves restore shown.
        download.performClick()
        idle()
        assertEquals(context.getString(R.string.txt_buy_item_failed), latestToastText())
        assertEquals(View.VISIBLE, restore.visibility)

        // Once effect_thunder is bought, restore unlocks the effect: the button reads download and
        // restore hides.
        StoreProducts.addPurchaseForTest("effect_thunder")
        restore.performClick()
        idle()
        assertEquals(context.getString(R.string.txt_restore_item_success), latestToastText())
        assertEquals(context.getString(R.string.download), download.text.toString())
        assertEquals(View.GONE, restore.visibility)

        // Six taps on the name open the same clear-data dialog as AppHelper's tap counter.
        repeat(6) { screen.findViewById<View>(R.id.tv_name_effect).performClick() }
        assertEquals(context.getString(R.string.mes_clear_one_effect_data), dialogText(R.id.dialog_message))
    }

    @Test
    fun comingBackFromThePremiumScreenPaidUnlocks() {
        val controller = Robolectric.buildActivity(DownLoadEffectActivity::class.java,
            Intent(context, DownLoadEffectActivity::class.java)
                .putExtra(context.getString(R.string.key_data), catalogueEffect(stub.server, 2))).setup()
        val screen = controller.get()
        screen.findViewById<View>(R.id.btn_premium).performClick()
        val premium = shadowOf(screen).nextStartedActivityForResult
        // An OK result from the premium screen is enough to unlock the paid effect.
        shadowOf(screen).receiveResult(premium.intent, Activity.RESULT_OK, null)
        assertEquals(context.getString(R.string.download),
            screen.findViewById<Button>(R.id.btn_download_zip_file).text.toString())
    }

    @Test
    fun backWhileDownloadingAsksFirstAndCancelsOnConfirm() {
        // The socket is bound but never accepts, so the preview download hangs and the screen is
        // still downloading when back is pressed.
        ServerSocket(0).use { silent ->
            val effect = Gson().fromJson(
                """{"id":40,"name":"Slow","preview":"http://127.0.0.1:${silent.localPort}/slow/videos.zip","is_paid":false}""",
                Effect::class.java)
            val screen = open(effect)
            // The first back press only asks; the negative button then cancels and finishes.
            screen.onBackPressed()
            assertEquals(context.getString(R.string.stillDownload), dialogText(R.id.dialog_title))
            assertTrue(!screen.isFinishing)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_button_negative).performClick()
            assertTrue(screen.isFinishing)
        }
    }

    @Test
    fun failedDownloadsSayWhyAndLetTheEffectBeTriedAgain() {
        // The files under gone are not on the stub, so both the preview and the archive fail.
        val missing = Gson().fromJson(
            """{"id":41,"name":"Gone","preview":"${stub.server.baseUrl}files/gone/videos.zip",
               "zip_file":"${stub.server.baseUrl}files/gone/effects.zip","is_paid":false}""",
            Effect::class.java)
        val controller = Robolectric.buildActivity(DownLoadEffectActivity::class.java,
            Intent(context, DownLoadEffectActivity::class.java).putExtra(context.getString(R.string.key_data), missing)).setup()
        val screen = controller.get()
        val download = screen.findViewById<Button>(R.id.btn_download_zip_file)
        val ring = screen.findViewById<View>(R.id.circular_progress_view)
        // A failed preview still shows the download button, with a connection error toast and the
        // ring hidden.
        idleUntil(what = "preview failure") { download.visibility == View.VISIBLE }
        assertEquals(context.getString(R.string.connectionError), latestToastText())
        assertEquals(View.GONE, ring.visibility)

        repeat(2) { // the second tap tries again
            // Resetting before each tap lets the wait see only the new toast.
            ShadowToast.reset()
            download.performClick()
            idleUntil(what = "archive failure") { ShadowToast.getLatestToast() != null }
            assertEquals(context.getString(R.string.connectionError), latestToastText())
            assertEquals(View.GONE, ring.visibility)
        }

        // closed without the finish broadcast, it leaves no receiver behind
        controller.pause().stop().destroy()
        assertTrue(shadowOf(context).registeredReceivers.none { it.intentFilter.hasAction("KEY_FINISH_DOWNLOAD_ACTIVITY") })
    }

    @Test
    fun anEffectArchiveThatIsNoZipShowsTheUnzipFailure() {
        // A JSON round trip copies effect 1 so that only zip_file changes, here to a png that
        // cannot be unzipped.
        val broken = Gson().fromJson(Gson().toJson(catalogueEffect(stub.server, 1)), com.google.gson.JsonObject::class.java)
        broken.addProperty("zip_file", stub.server.baseUrl + "files/fireball/poster.png")
        val screen = open(Gson().fromJson(broken, Effect::class.java))
        val download = screen.findViewById<Button>(R.id.btn_download_zip_file)
        idleUntil(what = "preview") { download.visibility == View.VISIBLE }
        download.performClick()
        idleUntil(what = "unzip failure") {
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString() ==
                context.getString(R.string.unzipFail)
        }
    }
}
