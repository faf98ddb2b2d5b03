/*
 * Checks CustomDialog's two layouts on a bare AppCompatActivity. The horizontal layout has a
 * positive and negative row, which can be swapped for a single confirm button. The vertical layout
 * stacks buttons added one by one. Each test builds and shows a dialog, then inspects the shown
 * window through ShadowDialog.
 */
package dialogs

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.prisaren.vfx.movie.editor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CustomDialogTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own host activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun horizontalDialogShowsItsRowOrOnlyTheConfirmButton() {
        var clicked = ""
        val dialog = CustomDialog(activity).setTitle("Title").setMessage("Message")
            .setPositiveText("Yes").setPositiveClickListener { clicked = "yes" }
            .highlightButton(CustomDialog.ButtonType.NEGATIVE).show()
        val window = ShadowDialog.getLatestDialog()
        window.findViewById<Button>(R.id.dialog_button_positive).performClick()
        assertEquals("yes", clicked)
        // By default the horizontal button row is shown and the lone confirm button is hidden.
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.ll_horizontal_buttons_holder).visibility)
        assertEquals(View.GONE, window.findViewById<View>(R.id.dialog_button_confirm).visibility)

        // The switch is applied to the dialog that is already showing, without showing it again.
        dialog.showConfirmButtonOnly(true)
        assertEquals(View.GONE, window.findViewById<View>(R.id.ll_horizontal_buttons_holder).visibility)
        assertEquals(View.VISIBLE, window.findViewById<View>(R.id.dialog_button_confirm).visibility)
    }

    @Test
    fun verticalDialogStacksAddedButtons() {
        val dialog = CustomDialog(activity, CustomDialog.Orientation.VERTICAL)
        // Buttons added with no listener are still laid out, in the order they were added.
        dialog.addButton("One", null)
        dialog.addButton("Two", null)
        dialog.show()
        val window = ShadowDialog.getLatestDialog()
        val holder = window.findViewById<LinearLayout>(R.id.ll_vertical_buttons_holder)
        assertEquals(View.VISIBLE, holder.visibility)
        assertEquals(listOf("One", "Two"), (0 until holder.childCount).map { (holder.getChildAt(it) as Button).text.toString() })
        // A vertical dialog hides the horizontal row entirely.
        assertEquals(View.GONE, window.findViewById<View>(R.id.ll_horizontal_buttons_holder).visibility)
    }
}
