/*
 * Drives the gallery screen under Robolectric by writing one-second videos into the output folder,
 * opening GalleryActivity, tapping or long-pressing rows with raw touch events and choosing
 * options from its menu dialog. The main looper is advanced by simulated time through idle, so
 * touch timeouts and posted callbacks fire in order. idleUntil waits on slower work such as
 * joining. Some checks use reflection on the private lists videos and selectedVideos to set states
 * that taps alone do not reach. Files are created with rising names and modification times, so the
 * last one made is expected at the top of the list.
 */
package com.prisaren.videoeffect.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.DownloadState
import app.model.Effect
import app.ui.AppUtils
import com.prisaren.vfx.movie.editor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.idleUntil
import testing.makeTake
import testing.videoSeconds
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Runs every main-looper message due within the given simulated time. The 300 ms default is
     * the settle time used after each action.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Saved videos in the output folder, the last one the newest. */
    private fun savedVideos(count: Int): List<File> = (1..count).map { i ->
        File(AppUtils.getOutputFile(context, "${1700000000000L + i}.mp4")!!).also {
            // Each saved clip is made one second long, so joining two clips is expected to give
            // about two seconds.
            makeTake(it, 1.0)
            // Times rise by one second per i. With count 4, the file for i = 4 is newest and sits
            // at index 3 of the returned list, while the gallery is expected to show it at row 0.
            it.setLastModified(1700000000000L + i * 1000L)
        }
    }

    private fun openGallery(count: Int): GalleryActivity {
        val gallery = Robolectric.buildActivity(GalleryActivity::class.java).setup().get()
        val list = gallery.findViewById<RecyclerView>(R.id.rv_gallery)
        // The wait also requires a laid-out child, because touch needs a bound view holder for the
        // row it presses.
        idleUntil(what = "gallery") { list.adapter!!.itemCount == count && list.childCount > 0 }
        return gallery
    }

    private fun touch(list: RecyclerView, position: Int, holdMs: Long) {
        // Rows that are not laid out have no holder, so the !! fails the test there instead of
        // silently missing the row.
        val item = list.findViewHolderForAdapterPosition(position)!!.itemView
        val x = item.left + item.width / 2f
        val y = item.top + item.height / 2f
        // Both events share this downTime, and the hold between them is simulated looper time. The
        // tests use 50 ms as a tap and 800 ms as a long press.
        val down = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        idle(holdMs)
        // The event time is read after idle(holdMs), so the UP event lands holdMs after the DOWN
        // event.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0))
        idle()
    }

    /**
     * Opens the menu dialog and clicks the first button whose text equals choice exactly; first
     * throws if none matches. With thenIdle false, the dialog opened by the choice can be acted on
     * before any posted work runs.
     */
    private fun menu(gallery: GalleryActivity, choice: String, thenIdle: Boolean = true) {
        gallery.findViewById<View>(R.id.btn_menu_gallery).performClick()
        idle()
        val buttons = ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.ll_vertical_buttons_holder)
        (0 until buttons.childCount).map { buttons.getChildAt(it) as Button }.first { it.text == choice }.performClick()
        if (thenIdle) idle()
    }

    /**
     * Reads the title of the most recently shown dialog, so it always reflects the last dialog
     * opened.
     */
    private fun dialogTitle() =
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.dialog_title).text.toString()

    /**
     * Returns the activity's own list object, so changing its elements changes what the activity
     * sees.
     */
    @Suppress("UNCHECKED_CAST")
    private fun items(gallery: GalleryActivity) =
        GalleryActivity::class.java.getDeclaredField("videos").apply { isAccessible = true }.get(gallery) as ArrayList<DownloadState>

    @Test
    fun newestFirstSelectDeleteAndJoin() {
        val files = savedVideos(4)
        val gallery = openGallery(4)
        val list = gallery.findViewById<RecyclerView>(R.id.rv_gallery)

        // A short tap on row 0 opens the newest file, files[3], for result.
        touch(list, 0, 50)
        val open = shadowOf(gallery).nextStartedActivityForResult
        assertEquals(files[3].path, open.intent.getStringExtra("KEY_URL_FINAL_VIDEO"))

        // a long press starts the selection, taps add to it
        touch(list, 0, 800)
        // The menu button being visible shows that selection mode is on.
        assertEquals(View.VISIBLE, gallery.findViewById<View>(R.id.btn_menu_gallery).visibility)
        touch(list, 1, 50)
        menu(gallery, "DELETE")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_button_positive).performClick()
        idle()
        // Deleting the two selected top rows removes the two newest files, leaving two rows.
        assertFalse(files[3].exists())
        assertFalse(files[2].exists())
        assertEquals(2, list.adapter!!.itemCount)

        touch(list, 0, 800)
        touch(list, 1, 50)
        menu(gallery, "JOIN")
        // The joined video is added as a third row, and its success dialog's positive button opens
        // it for watching.
        idleUntil(what = "joined") { dialogTitle() == context.getString(R.string.title_join_video_successfully) }
        assertEquals(3, list.adapter!!.itemCount)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_button_positive).performClick()
        val watch = shadowOf(gallery).nextStartedActivityForResult.intent
        val joined = File(watch.getStringExtra("KEY_URL_FINAL_VIDEO")!!)
        // Two one-second clips are expected to join into about 2.0 seconds, within 0.2.
        assertEquals(2.0, videoSeconds(joined), 0.2)
        // Position 0 shows that the joined video is inserted at the top.
        assertEquals(0, watch.getIntExtra("KEY_POSITION", -1))

        // the detail screen reports a deletion
        shadowOf(gallery).receiveResult(watch, Activity.RESULT_OK, Intent().putExtra("KEY_POSITION", 0))
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun joinNeedsTwoToTenVideosOfOneOrientation() {
        // Eleven videos is one more than a join accepts.
        savedVideos(11)
        val gallery = openGallery(11)
        val list = gallery.findViewById<RecyclerView>(R.id.rv_gallery)
        touch(list, 0, 800)
        menu(gallery, "JOIN")
        // A long press on one row selects a single video, and joining one is refused with
        // title_cannot_join.
        assertEquals(context.getString(R.string.title_cannot_join), dialogTitle())

        val videos = items(gallery)
        // Clears the selection flags so the following tap does not act on a selection left over
        // from the long press.
        videos.forEach { it.selected = false }
        // select all eleven as the selection flag and list do on taps
        touch(list, 0, 50)
        // Every video is made VERTICAL and all eleven go into selectedVideos, so only the count
        // can cause the title_too_many_video refusal.
        for (i in 0 until 11) videos[i].orientation = Effect.Orientation.VERTICAL
        val selected = GalleryActivity::class.java.getDeclaredField("selectedVideos").apply { isAccessible = true }
            .get(gallery) as ArrayList<DownloadState>
        selected.clear()
        selected.addAll(videos)
        menu(gallery, "JOIN")
        assertEquals(context.getString(R.string.title_too_many_video), dialogTitle())

        // Keeps the first two videos and makes their orientations differ, so only the orientation
        // rule can trigger title_wrong_size.
        selected.retainAll(videos.take(2).toSet())
        videos[1].orientation = Effect.Orientation.HORIZONTAL
        menu(gallery, "JOIN")
        assertEquals(context.getString(R.string.title_wrong_size), dialogTitle())
    }

    @Test
    fun cancellingAJoinRemovesThePartialFileAndTheNextJoinIsKept() {
        savedVideos(2)
        val gallery = openGallery(2)
        val list = gallery.findViewById<RecyclerView>(R.id.rv_gallery)
        touch(list, 0, 800)
        touch(list, 1, 50)
        // The looper is left paused so the join's progress dialog is still up when its confirm
        // button, which cancels here, is clicked.
        menu(gallery, "JOIN", thenIdle = false)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_button_confirm).performClick()
        // Simulated idle and a real sleep both run, giving the background join real time to stop
        // and delete its partial file before the folder is counted.
        idle(2000)
        Thread.sleep(1500)
        idle()
        // Only the two source videos remain, and the list is unchanged.
        assertEquals(2, File(AppUtils.getOutputFinalDir(context)!!).listFiles()!!.size)
        assertEquals(2, list.adapter!!.itemCount)

        val inserted = ArrayList<Int>()
        // Records insert positions, so the second join must produce exactly one insert, at row 0.
        list.adapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted.add(positionStart) }
        })
        menu(gallery, "JOIN") // the same two, still selected
        idleUntil(what = "joined") { dialogTitle() == context.getString(R.string.title_join_video_successfully) }
        // A third file in the folder shows the output of the uncancelled join is kept.
        assertEquals(3, File(AppUtils.getOutputFinalDir(context)!!).listFiles()!!.size)
        assertEquals(listOf(0), inserted)
    }
}
