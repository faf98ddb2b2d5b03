/*
 * Checks AppHelper's stored flags and counters under Robolectric: first-run markers per screen
 * name, the quick-tap counter that offers to clear an effect's data, the stored app id, and the
 * gap between full-screen ads. The tap and ad tests write the helper's shared preferences directly
 * to set up counts and times.
 */
package app.ui

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import com.prisaren.vfx.movie.editor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppHelperTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun firstRunIsTrueOncePerScreen() {
        // Each screen name keeps its own marker, and a null context gives false.
        assertTrue(AppHelper.checkFirstTimeRun(context, "HomeActivity"))
        assertFalse(AppHelper.checkFirstTimeRun(context, "HomeActivity"))
        assertTrue(AppHelper.checkFirstTimeRun(context, "SettingsActivity"))
        assertFalse(AppHelper.checkFirstTimeRun(null, "GalleryActivity"))
    }

    @Test
    fun sixQuickTapsOfferToClearTheEffectAndDeleteItOnConfirm() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val folder = File(context.filesDir, "source_effect/effect1").apply { mkdirs() }
        File(folder, "videos.zip").writeText("zip")

        // Five quick taps only count; the sixth opens the clear dialog.
        repeat(5) { AppHelper.checkClearEffectCondition(activity, folder.path, false) }
        assertNull(ShadowDialog.getLatestDialog())
        AppHelper.checkClearEffectCondition(activity, folder.path, false)

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(context.getString(R.string.mes_clear_one_effect_data),
            dialog.findViewById<android.widget.TextView>(R.id.dialog_message).text.toString())
        dialog.findViewById<android.view.View>(R.id.dialog_button_positive).performClick()
        ShadowLooper.idleMainLooper()
        // Deletion may finish after the click returns, so the test polls for up to 5 s before
        // checking that the folder is gone.
        val deadline = System.currentTimeMillis() + 5000
        while (folder.exists() && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertFalse(folder.exists())
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aSlowTapStartsTheCountAgain() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val prefs = context.getSharedPreferences("DEV_MODE", Context.MODE_PRIVATE)
        // commit sets the counter at 5 with the last tap 3 s ago, so this would be the sixth tap
        // if the gap counted as quick.
        prefs.edit().putInt("ClickCounter", 5).putLong("PreviousClickTime", System.currentTimeMillis() - 3000).commit()

        AppHelper.checkClearEffectCondition(activity, context.filesDir.path + "/source_effect", true)

        // The slow tap restarts the count at 1 instead of reaching 6, so no dialog appears.
        assertEquals(1, prefs.getInt("ClickCounter", -1))
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun appIdIsAStoredUppercaseMd5() {
        val id = AppHelper.getAppId(context)!!
        assertTrue(id, id.matches(Regex("[0-9A-F]{32}")))
        // The second call gives the same id, so the first one was stored.
        assertEquals(id, AppHelper.getAppId(context))
        assertNull(AppHelper.getAppId(null))
    }

    @Test
    fun fullscreenAdsWaitForTheConfiguredDelayAndStopWhenDisabled() {
        assertTrue(AppHelper.isFullscreenAdAllowed(context))
        // Saving the show time blocks the next full-screen ad at once.
        AppHelper.setSaveInterstitial(context)
        assertFalse(AppHelper.isFullscreenAdAllowed(context))

        val interstitial = context.getSharedPreferences("SHOW_INTERSTITIAL_ADS", Context.MODE_PRIVATE)
        // Moving that time 301 s back puts it past the delay in effect, so ads are allowed again.
        interstitial.edit().putLong("time", System.currentTimeMillis() - 301_000).commit()
        assertTrue(AppHelper.isFullscreenAdAllowed(context))

        // With ads marked unavailable, no full-screen ad is allowed, whatever the time.
        context.getSharedPreferences("ADS_CONFIG", Context.MODE_PRIVATE).edit()
            .putBoolean("is_ad_available", false).commit()
        assertFalse(AppHelper.isFullscreenAdAllowed(context))
    }
}
