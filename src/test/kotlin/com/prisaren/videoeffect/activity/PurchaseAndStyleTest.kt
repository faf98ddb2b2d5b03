/*
 * Drives the onboarding style picker and the premium purchase screen under Robolectric, using the
 * test billing store in place of a real one. Each test opens an activity, advances the main looper
 * so posted work runs, and then checks views, toasts, stored premium state and the next started
 * intent. Purchases seeded into StoreProducts persist between tests, so the @After hook clears
 * them after every test. The number-format test reaches a private method by reflection, on a live
 * activity.
 */
package com.prisaren.videoeffect.activity

import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.AppHelper
import app.ui.PremiumPrefs
import com.android.billingclient.api.StoreProducts
import com.prisaren.vfx.movie.editor.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PurchaseAndStyleTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Advances the main looper's clock by ms and runs every task due by then. The 300 ms default
     * is enough for the posted store callbacks these screens wait on.
     */
    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The app's toasts carry a custom layout, so the text is read from its toast_text view. The !!
     * throws if the latest toast has no custom view.
     */
    private fun latestToastText() =
        ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text.toString()

    /**
     * Builds the purchase screen through setup(), so it has been created, started and resumed,
     * then idles once so store queries can fill in the plan views.
     */
    private fun openPurchase(fromIntroduction: Boolean = false): PurchaseActivity {
        val intent = Intent(context, PurchaseActivity::class.java)
            .putExtra("KEY_IS_FROM_INTRODUCTION_PAGE", fromIntroduction)
        val activity = Robolectric.buildActivity(PurchaseActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /**
     * Purchases added with addPurchaseForTest would otherwise leak into later tests and make
     * restore succeed where it should fail.
     */
    @After
    fun clearStore() = StoreProducts.clearPurchasesForTest()

    @Test
    fun stylePickerTogglesAStyleAndContinuesToThePremiumScreen() {
        val picker = Robolectric.buildActivity(SelectStyleActivity::class.java).setup().get()
        idle()
        val grid = picker.binding.rvStyleEffect
        assertEquals(4, grid.adapter!!.itemCount)
        // The second grid cell is expected to be sized to half the grid's height.
        assertEquals(grid.height / 2, grid.getChildAt(1).layoutParams.height)
        val card = { grid.getChildAt(1).findViewById<View>(R.id.cv_style_effect) }
        // An unselected style card is dimmed to 0.3 alpha, and tapping its cell brings it to full
        // opacity.
        assertEquals(0.3f, card().alpha, 0.001f)
        grid.getChildAt(1).performClick()
        idle()
        assertEquals(1.0f, card().alpha, 0.001f)

        picker.binding.btnContinue.performClick()
        val next = shadowOf(picker).nextStartedActivity
        assertEquals(PurchaseActivity::class.java.name, next.component!!.className)
        // The picker hands on the introduction flag, so the premium screen knows it was reached
        // from onboarding.
        assertTrue(next.getBooleanExtra("KEY_IS_FROM_INTRODUCTION_PAGE", false))
    }

    @Test
    fun premiumScreenShowsStorePricesAndStaysUnpaid() {
        val screen = openPurchase(fromIntroduction = true)
        val binding = screen.findViewById<View>(R.id.ll_plans_holder)
        assertEquals(View.VISIBLE, binding.visibility)
        // These are the exact strings the test store's product details produce for the yearly plan
        // and its crossed-out price.
        assertEquals("US$9.99", screen.findViewById<TextView>(R.id.tv_yearly_price).text.toString())
        assertEquals("US$24.98", screen.findViewById<TextView>(R.id.tv_original_price).text.toString())

        screen.findViewById<View>(R.id.btn_restore).performClick()
        idle()
        // With nothing held by the store, restore shows the failure toast and the premium flag
        // stays false.
        assertEquals(context.getString(R.string.txt_restore_item_failed), latestToastText())
        assertFalse(PremiumPrefs.isPremium(context))

        screen.findViewById<View>(R.id.btn_continue).performClick()
        idle()
        assertEquals(context.getString(R.string.txt_buy_item_failed), latestToastText())

        val player = MediaPlayer()
        // Fires the video view's prepared callback by hand with a fresh player, so the screen
        // behaves as if the promotion video were ready before the sound button is tapped.
        shadowOf(screen.findViewById<android.widget.VideoView>(R.id.video_view)).onPreparedListener.onPrepared(player)
        val soundWasOn = AppHelper.isSoundPromotionVideoAvailable(context)
        screen.findViewById<View>(R.id.btn_sound).performClick()
        // The sound button flips the stored setting, whatever its starting value.
        assertEquals(!soundWasOn, AppHelper.isSoundPromotionVideoAvailable(context))

        screen.findViewById<View>(R.id.btn_dismiss).performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aPurchaseHeldByTheStoreIsRestored() {
        // Seeds the store before the screen opens, so the restore query finds this product.
        StoreProducts.addPurchaseForTest("buy_all_movies")
        val screen = openPurchase()
        screen.findViewById<View>(R.id.btn_restore).performClick()
        idle()
        assertEquals(context.getString(R.string.txt_restore_item_success), latestToastText())
        assertTrue(PremiumPrefs.isPremium(context))
        // After a successful restore, the premium account badge replaces the plan list.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.btn_premium_account).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_plans_holder).visibility)
    }

    @Test
    fun priceFormatIsDetectedFromItsSeparators() {
        // detectNumberFormat is private, so it is made accessible and invoked on a real activity
        // instance.
        val detect = PurchaseActivity::class.java.getDeclaredMethod("detectNumberFormat", String::class.java)
            .apply { isAccessible = true }
        val screen = openPurchase()
        assertEquals("US", detect.invoke(screen, "1,234.56"))
        assertEquals("German", detect.invoke(screen, "1.234,56"))
        // A lone comma is expected to read as a German decimal separator, and a lone dot followed
        // by three digits as a German thousands separator. A dot followed by two digits, as in
        // 9.99, reads as US.
        assertEquals("German", detect.invoke(screen, "9,99"))
        assertEquals("German", detect.invoke(screen, "1.234"))
        assertEquals("US", detect.invoke(screen, "9.99"))
    }
}
