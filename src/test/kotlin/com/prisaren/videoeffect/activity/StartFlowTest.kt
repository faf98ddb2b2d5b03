/*
 * Walks the launch sequence: splash, then introduction or home, then the introduction pages, then
 * the style picker. The splash ends when its video completes, which the test triggers by hand
 * through the shadow VideoView's completion listener. Whether the introduction is shown depends on
 * the stored introduction-done flag. Each step is checked through the next started activity and
 * whether the current screen is finishing.
 */
package com.prisaren.videoeffect.activity

import android.content.Intent
import android.os.Looper
import android.widget.VideoView
import app.ui.AppHelper
import com.prisaren.vfx.movie.editor.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartFlowTest {
    /**
     * Advances the main looper by ms, 300 by default, so page changes and dot updates posted by
     * the pager run.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun finishSplash(): Intent {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Completing the splash video is what moves the app on, so the listener is fired directly
        // with no player.
        shadowOf(splash.findViewById<VideoView>(R.id.video_view)).onCompletionListener.onCompletion(null)
        assertTrue(splash.isFinishing)
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun splashOpensTheIntroductionOnTheFirstRunAndHomeAfter() {
        assertEquals(IntroductionActivity::class.java.name, finishSplash().component!!.className)
        // Once the introduction is marked done, the splash skips it and goes straight home.
        AppHelper.setFinishIntroductionDone(RuntimeEnvironment.getApplication(), true)
        assertEquals(HomeActivity::class.java.name, finishSplash().component!!.className)
    }

    @Test
    fun introductionContinuesPageByPageThenOpensTheStylePicker() {
        val intro = Robolectric.buildActivity(IntroductionActivity::class.java).setup().get()
        // Each continue tap moves the pager one page on. The dot for the current page turns fully
        // opaque, while the first dot drops to half alpha.
        for (page in 1..2) {
            intro.binding.btnContinue.performClick()
            idle()
            assertEquals(page, intro.binding.vpIntroduction.currentItem)
            assertEquals(1f, intro.binding.llSlideDots.getChildAt(page).alpha)
            assertEquals(0.5f, intro.binding.llSlideDots.getChildAt(0).alpha)
        }
        // On the last page, continue leaves the introduction for the style picker.
        intro.binding.btnContinue.performClick()
        idle()
        assertEquals(SelectStyleActivity::class.java.name, shadowOf(intro).nextStartedActivity.component!!.className)
        assertTrue(intro.isFinishing)
    }
}
