/*
 * Checks CustomToast's look for each type, PremiumPrefs' flags and FavoriteStore, all through the
 * Robolectric application context so stored values carry over between calls within a test.
 */
package app.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import app.model.Effect
import com.prisaren.vfx.movie.editor.R
import favorite.FavoriteStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefsAndToastTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Reads the fill of the toast's toast_type layout, or null when the GradientDrawable has no
     * colour list.
     */
    private fun backgroundColor(type: Int): Int? {
        val toast = CustomToast.makeToast(context, "message", CustomToast.getLongDuration(), type, false)
        val background = toast.view!!.findViewById<LinearLayout>(R.id.toast_type).background as GradientDrawable
        return background.color?.defaultColor
    }

    @Test
    fun toastTypeChoosesItsBackground() {
        // Each type gets its own fill; types 2 and 4 are passed as bare numbers.
        assertEquals(0xFF2E7D32.toInt(), backgroundColor(CustomToast.getSuccessType()))
        assertEquals(0xFFC62828.toInt(), backgroundColor(CustomToast.getErrorType()))
        assertEquals(0xFFF9A825.toInt(), backgroundColor(2))
        assertEquals(0xFF6A1B9A.toInt(), backgroundColor(4))
        // The last argument true makes imageView4 visible.
        val toast = CustomToast.makeToast(context, "saved", 7000, 1, true)
        assertEquals(View.VISIBLE, toast.view!!.findViewById<View>(R.id.imageView4).visibility)
    }

    @Test
    fun premiumIsEitherFlag() {
        // isPremium turns true with either the manual flag or the purchased flag, while the
        // bought-effect flag is kept apart.
        assertFalse(PremiumPrefs.isPremium(context))
        PremiumPrefs.setManualPremium(context, true)
        assertTrue(PremiumPrefs.isPremium(context))
        PremiumPrefs.setManualPremium(context, false)
        PremiumPrefs.setPremium(context, true)
        assertTrue(PremiumPrefs.isPremium(context))
        assertFalse(PremiumPrefs.isBoughtEffect(context))
        PremiumPrefs.setBoughtEffect(context, true)
        assertTrue(PremiumPrefs.isBoughtEffect(context))
    }

    @Test
    fun favouritesToggleAndStayOnTheDevice() {
        val effect = com.google.gson.Gson().fromJson("""{"id":7,"name":"Fire"}""", Effect::class.java)
        // Fresh FavoriteStore objects see the same data because each opens the same preferences
        // file, and apply updates the in-memory copy at once.
        FavoriteStore(context).addFavorite(context, effect, 1L)
        assertTrue(FavoriteStore(context).isFavorite(7))
        assertFalse(FavoriteStore(context).isFavorite(8))
        FavoriteStore(context).removeFavorite(7)
        assertFalse(FavoriteStore(context).isFavorite(7))
    }
}
