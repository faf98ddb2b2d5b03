/*
 * Covers the settings screen and effect search, with network calls answered by the stub API
 * server. The settings tests toggle rows and read the confirmation dialogs each toggle shows. They
 * also exercise the hidden version-name gestures and the update check, with failure injected
 * through failNextRequests. The search tests type a keyword and fire the keyboard's search action.
 * They then page through results by scrolling and wait on item counts or the spinner until each
 * load settles. Background loads are awaited with idleUntil, and dialogs are read from
 * ShadowDialog's latest one.
 */
package com.prisaren.videoeffect.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model.Effect
import app.ui.AppHelper
import app.ui.AppUtils
import com.prisaren.vfx.movie.editor.R
import favorite.FavoriteStore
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
import org.robolectric.shadows.ShadowToast
import testing.StubServerRule
import testing.idleUntil
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SettingsAndSearchTest {
    @get:Rule
    val stub = StubServerRule()
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Advances the main looper by ms, 300 by default, running posted tasks that fall due.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Returns null when no dialog has been shown since the last reset, which is what the no-dialog
     * assertions rely on.
     */
    private fun dialogText(id: Int) =
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(id)?.text?.toString()

    /**
     * Opens the settings screen through its full create, start and resume sequence.
     */
    private fun openSettings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Test
    fun settingsRowsToggleWithTheirDialogsAndTheVersionTapsClearEffects() {
        val settings = openSettings()
        // Tapping the whole row toggles its checkbox and the stored setting together.
        settings.findViewById<View>(R.id.ll_preview_hd).performClick()
        assertTrue(settings.findViewById<CheckBox>(R.id.cb_preview_hd).isChecked)
        assertTrue(AppHelper.getSettingEnabled(context, AppHelper.SettingMode.PreviewHD))
        // Each toggle shows a dialog whose title is the setting's name followed by ": ON" or ":
        // OFF".
        assertEquals(context.getString(R.string.title_preview_settings) + ": ON", dialogText(R.id.dialog_title))
        // Two taps leave fast mode off, and the latest dialog reports the second change.
        settings.findViewById<View>(R.id.ll_fast_mode).performClick()
        settings.findViewById<View>(R.id.ll_fast_mode).performClick()
        assertFalse(AppHelper.getSettingEnabled(context, AppHelper.SettingMode.FastMode))
        assertEquals(context.getString(R.string.title_background_mode) + ": OFF", dialogText(R.id.dialog_title))

        // The row is hidden, yet performClick still runs its listener.
        val xplayer = settings.findViewById<View>(R.id.ll_xplayer_mode)
        assertEquals(View.GONE, xplayer.visibility)
        // The first tap turns the mode on and announces it. After the reset, a second tap shows no
        // dialog at all.
        xplayer.performClick()
        assertEquals(context.getString(R.string.title_xplayer_mode) + ": ON", dialogText(R.id.dialog_title))
        ShadowDialog.reset()
        xplayer.performClick()
        assertNull(ShadowDialog.getLatestDialog())
        // The consent reset row is expected to stay hidden here.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.ll_reset_gdpr_admob).visibility)

        settings.findViewById<View>(R.id.ll_tutorial).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is dialogs.VideoTutorialDialog)
        settings.findViewById<View>(R.id.ll_share_app).performClick()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).nextStartedActivity.action)

        // Creates an effect folder so that clearing has something to delete.
        val effects = File(AppUtils.getSourceEffectDir(context), "fireball").apply { mkdirs() }
        // Six taps on the version name bring up the prompt to clear all effects data.
        repeat(6) { settings.findViewById<View>(R.id.tv_version_name).performClick() }
        assertEquals(context.getString(R.string.mes_clear_all_effects_data), dialogText(R.id.dialog_message))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_button_positive).performClick()
        // Deletion runs off the main thread, so the test waits for the folder to vanish, and the
        // screen stays open afterwards.
        idleUntil(what = "effects cleared") { !effects.exists() }
        assertFalse(settings.isFinishing)
    }

    /**
     * The reset ensures that any dialog read afterwards came from this check. The spinner turning
     * INVISIBLE marks the end of the check, whether it succeeded or not.
     */
    private fun checkUpdate(settings: SettingsActivity) {
        ShadowDialog.reset()
        settings.findViewById<View>(R.id.ll_check_update).performClick()
        idleUntil(what = "update check") { settings.findViewById<View>(R.id.spin_kit).visibility == View.INVISIBLE }
    }

    @Test
    fun updateCheckComparesTheServersVersionWithTheApps() {
        val settings = openSettings()
        // The server's version is higher, so the app is told to update.
        checkUpdate(settings) // the server's 2 against the app's 1
        assertEquals(context.getString(R.string.mes_need_update), dialogText(R.id.dialog_message))

        // Raising the installed version code to the server's value turns the answer into "no need
        // to update".
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionCode = 2
        checkUpdate(settings)
        assertEquals(context.getString(R.string.mes_no_need_update), dialogText(R.id.dialog_message))

        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).versionCode = 1
        // With the next three requests failing, the check ends without any dialog.
        stub.server.failNextRequests(3)
        checkUpdate(settings)
        assertNull(ShadowDialog.getLatestDialog())

        // a screen left before the server answers shows nothing
        val left = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        left.get().findViewById<View>(R.id.ll_check_update).performClick()
        left.pause().stop().destroy()
        // Gives background work twenty rounds of 50 ms of looper time and 50 ms of real time, so a
        // late answer would have had its chance to show a dialog.
        repeat(20) { idle(50); Thread.sleep(50) }
        assertNull(ShadowDialog.getLatestDialog())

        // the app's own version code unreadable: no dialog either
        shadowOf(context.packageManager).removePackage(context.packageName)
        // Removing the package makes the app's own version unreadable to the check.
        checkUpdate(settings)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theAppIdIsShownAndItsActivationRefused() {
        val settings = openSettings()
        // A long press shows the app id. Confirming it sends an activation request, which the stub
        // server refuses with the toast text awaited below.
        settings.findViewById<View>(R.id.tv_version_name).performLongClick()
        assertEquals(AppHelper.getAppId(context), dialogText(R.id.dialog_message))
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_button_positive).performClick()
        idleUntil(what = "refusal") {
            ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.toast_text)?.text?.toString() ==
                "This account is not a premium account"
        }
    }

    /**
     * Sets the keyword and fires the keyboard's search action, as a user pressing search would.
     */
    private fun search(screen: SearchEffectsActivity, keyword: String) {
        val field = screen.findViewById<EditText>(R.id.et_search)
        field.setText(keyword)
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun searchPagesToTheEndLikesAndOpensAnEffect() {
        val screen = Robolectric.buildActivity(SearchEffectsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_search_effects)
        search(screen, "r")
        // For "r", the stub's first page holds 9 effects. Scrolling to the last one loads a second
        // page, for 11 in all.
        idleUntil(what = "first page") { list.adapter!!.itemCount == 9 }
        list.scrollToPosition(8)
        idleUntil(what = "second page") { list.adapter!!.itemCount == 11 }
        list.scrollToPosition(10)
        // Scrolling to the end again and idling a full second adds nothing, so paging has stopped
        // at the last page.
        idle(1000)
        assertEquals(11, list.adapter!!.itemCount)

        list.scrollToPosition(0)
        idle()
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("#Fireball", first.findViewById<TextView>(R.id.text_view_name_theme).text.toString())
        // Like counts are shown abbreviated with a "k" suffix.
        assertEquals("15k likes", first.findViewById<TextView>(R.id.text_view_count_like).text.toString())
        // The like icon toggles the effect in FavoriteStore on each tap.
        first.findViewById<ImageView>(R.id.iv_like).performClick()
        assertTrue(FavoriteStore(context).isFavorite(1))
        first.findViewById<ImageView>(R.id.iv_like).performClick()
        assertFalse(FavoriteStore(context).isFavorite(1))

        // Tapping the thumbnail opens the download screen, carrying the tapped effect.
        first.findViewById<View>(R.id.image_view_thumb_nail).performClick()
        idle()
        val open = shadowOf(screen).nextStartedActivity
        assertEquals(DownLoadEffectActivity::class.java.name, open.component!!.className)
        assertEquals(1L, (open.getSerializableExtra(context.getString(R.string.key_data)) as Effect).id)
    }

    @Test
    fun aNewKeywordPagesAfreshAndAFailedOneKeepsTheList() {
        val screen = Robolectric.buildActivity(SearchEffectsActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_search_effects)
        val spinner = screen.findViewById<View>(R.id.spin_kit)
        search(screen, "r")
        idleUntil(what = "first page") { list.adapter!!.itemCount == 9 }
        list.scrollToPosition(8)
        idleUntil(what = "last page") { list.adapter!!.itemCount == 11 }

        search(screen, "a")
        // A new keyword replaces the list rather than appending to it, so the count drops below 11
        // before its own paging brings it to 10.
        idleUntil(what = "new first page") { list.adapter!!.itemCount < 11 }
        list.scrollToPosition(8)
        idleUntil(what = "new second page") { list.adapter!!.itemCount == 10 }

        stub.server.failNextRequests(3)
        search(screen, "e")
        // When a search fails, the spinner is hidden and the earlier results stay in place.
        idleUntil(what = "failed search") { spinner.visibility == View.GONE }
        assertEquals(10, list.adapter!!.itemCount)

        // a keyword sent while the one before is still loading replaces it
        search(screen, "zebra")
        search(screen, "time")
        idleUntil(what = "second keyword") { spinner.visibility == View.GONE }
        // Only the later keyword's single result is shown, and the not-found text stays hidden.
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(View.INVISIBLE, screen.findViewById<View>(R.id.tv_effect_not_found).visibility)
    }

    @Test
    fun noMatchShowsTheEmptyStateWithTheKeyword() {
        val screen = Robolectric.buildActivity(SearchEffectsActivity::class.java).setup().get()
        search(screen, "zebra")
        val notFound = screen.findViewById<TextView>(R.id.tv_effect_not_found)
        idleUntil(what = "empty state") { notFound.visibility == View.VISIBLE }
        // The empty state quotes the searched keyword.
        assertTrue(notFound.text.toString().contains("\"zebra\""))
    }
}
