/*
 * Exercises HomeActivity against the StubServerRule server. Tests cover the catalogue carousel and
 * the promotion rows inserted into it, the first-run tutorial prompt, the navigation buttons,
 * premium offers and checks, and the no-network dialog. Intro and premium state is written through
 * AppHelper, PremiumPrefs and shared preferences before the activity is built, since the activity
 * reads it while starting. Carousel rows are inspected by creating and binding a MovieViewHolder
 * by hand. idleUntil covers network-driven loads, and idle covers timed steps on the main looper.
 */
package com.prisaren.videoeffect.activity

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.effect.list.MovieAdapter
import app.ui.AppHelper
import app.ui.AppUtils
import app.ui.PremiumPrefs
import com.android.billingclient.api.StoreProducts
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
import testing.idleUntil
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * The rule sits on the getter because JUnit reads rules from public members, not from Kotlin
     * backing fields.
     */
    @get:Rule
    val stub = StubServerRule()
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun idle(ms: Long = 300) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Builds a fresh view-type-0 holder in a detached FrameLayout and binds it, so any position
     * can be inspected without scrolling the pager. The returned holder can also be rebound to
     * test reuse.
     */
    private fun itemAt(home: HomeActivity, position: Int): MovieAdapter.MovieViewHolder {
        val adapter = home.binding.viewpagerMovies.adapter as MovieAdapter
        val holder = adapter.onCreateViewHolder(FrameLayout(home), 0)
        adapter.onBindViewHolder(holder, position)
        return holder
    }

    private fun openHome(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // Fifteen rows is the full free-user carousel, so the wait ends once promotions have
        // arrived too.
        idleUntil(what = "catalogue") { (home.binding.viewpagerMovies.adapter?.itemCount ?: 0) >= 15 }
        return home
    }

    @Test
    fun catalogueFillsTheCarouselWithTheTellUsTileAndTwoPromotions() {
        val home = openHome()
        // Opening home writes a non-empty watermark file and marks the introduction done.
        assertTrue(File(AppUtils.getWatermarkPath(context)).length() > 0)
        assertTrue(AppHelper.isFinishIntroductionDone(context))
        // The 15 rows include the tell-us tile at 14 and promotions at 6 and 10. The premium test,
        // which has no promotions, expects 13.
        assertEquals(15, home.binding.viewpagerMovies.adapter!!.itemCount)
        assertEquals("Time Portal", itemAt(home, 0).movieName.text.toString())
        assertEquals("FREE", itemAt(home, 0).price.text.toString())
        assertEquals("Music Maker", itemAt(home, 6).adName.text.toString())
        assertEquals("Photo Frames", itemAt(home, 10).adName.text.toString())
        // The tile row hides the movie name.
        assertEquals(View.INVISIBLE, itemAt(home, 14).movieName.visibility)
        // a holder that showed a promotion shows no ad panel over the effect it is bound to next
        val recycled = itemAt(home, 6)
        (home.binding.viewpagerMovies.adapter as MovieAdapter).onBindViewHolder(recycled, 0)
        // Rebinding the holder from promotion row 6 to effect row 0 must hide the ad container, or
        // a reused holder would keep showing the promotion.
        assertEquals(View.GONE, recycled.adContainer.visibility)

        // the first-run tutorial prompt follows the carousel's auto scroll
        idle(3500)
        val prompt = ShadowDialog.getLatestDialog()
        assertEquals(context.getString(R.string.title_force_watch_tutorial),
            prompt.findViewById<TextView>(R.id.dialog_title).text.toString())
        prompt.findViewById<View>(R.id.dialog_button_confirm).performClick()
        // Confirming the prompt opens the video tutorial dialog.
        assertTrue(ShadowDialog.getLatestDialog() is dialogs.VideoTutorialDialog)

        home.findViewById<View>(R.id.btn_search).performClick()
        idle()
        assertEquals(SearchEffectsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.binding.btnPremium.performClick()
        assertEquals(PurchaseActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        home.binding.btnGallery.performClick()
        idle()
        assertEquals(GalleryActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun promotionsArriveAsInsertsAndAHomeLeftEarlyPromptsNothing() {
        // Only create runs at first, so the observer is registered before loading starts and sees
        // each promotion arrive as its own insert.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).create()
        val adapter = controller.get().binding.viewpagerMovies.adapter!!
        val inserted = ArrayList<Int>()
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted.add(positionStart) }
        })
        controller.start().postCreate(null).resume().visible()
        idleUntil(what = "catalogue") { adapter.itemCount >= 15 }
        // Inserts at 6 and then 10 show that promotions are placed by insertion, not by a full
        // refresh.
        assertEquals(listOf(6, 10), inserted)

        // After the activity is destroyed, dialogs are reset and the prompt delay is idled past.
        // No new dialog means the prompt is not shown for a screen already left.
        controller.pause().stop().destroy()
        ShadowDialog.reset()
        idle(3500)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun premiumUsersKeepTheirPurchaseAndGetNoPromotions() {
        AppHelper.setFinishIntroductionDone(context, true)
        PremiumPrefs.setPremium(context, true)
        // The purchase is added to StoreProducts, which is shared across tests, so finally clears
        // it even if an assertion fails.
        StoreProducts.addPurchaseForTest("buy_all_movies")
        try {
            val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
            idleUntil(what = "catalogue") { (home.binding.viewpagerMovies.adapter?.itemCount ?: 0) >= 13 }
            // The extra idle gives any late promotion time to be inserted, so the count of 13
            // shows none came.
            idle(1000)
            assertEquals(13, home.binding.viewpagerMovies.adapter!!.itemCount)
            assertTrue(PremiumPrefs.isPremium(context))
        } finally {
            StoreProducts.clearPurchasesForTest()
        }
    }

    @Test
    fun returningFreeUserIsOfferedPremium() {
        AppHelper.setFinishIntroductionDone(context, true)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val offer = shadowOf(home).nextStartedActivityForResult
        assertEquals(PurchaseActivity::class.java.name, offer.intent.component!!.className)
        // A returning non-premium user is sent to PurchaseActivity for result with the premium
        // request code.
        assertEquals(BaseActivity.REQUEST_CODE_GO_TO_PREMIUM, offer.requestCode)
    }

    @Test
    fun theDailyCheckAsksTheServerWhichRefusesAndTheStoreHoldsNoPurchase() {
        AppHelper.setFinishIntroductionDone(context, true)
        PremiumPrefs.setManualPremium(context, true)
        PremiumPrefs.setPremium(context, true)
        // The last check time is stored in seconds, 90,000 s ago. That is more than a day of
        // 86,400 s, so the daily check is due on start.
        context.getSharedPreferences("CHECK_UPDATE_PREMIUM_MANUAL", 0).edit()
            .putLong("CHECK_UPDATE_PREMIUM_MANUAL", System.currentTimeMillis() / 1000 - 90_000).commit()
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Passes once the premium flag turns off, after the server check and the store both fail
        // to back it.
        idleUntil(what = "premium checks") { !PremiumPrefs.isPremium(context) }
    }

    @Test
    fun noNetworkShowsTheConnectionDialog() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info the activity sees no connection and shows the
        // connectionError dialog while starting.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(context.getString(R.string.connectionError),
            dialog.findViewById<TextView>(R.id.dialog_title).text.toString())
    }
}
