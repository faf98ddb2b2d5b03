package dialogs

import android.app.Activity
import android.content.DialogInterface
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import app.ui.AppHelper

import com.prisaren.vfx.movie.editor.R
import com.github.ybq.android.spinkit.SpinKitView
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Wraps one AlertDialog that the constructor builds from an inflated layout. Each setter after
 * that changes views inside that layout and returns this, so calls can be chained before show().
 * Views found for one orientation stay null in the other, and most setters use them with !!.
 * HORIZONTAL supports the confirm/positive/negative methods, and VERTICAL supports addButton; the
 * other orientation's methods throw.
 */
class CustomDialog {
    /**
     * highlightButton uses these values to choose which of the positive and negative buttons gets
     * the highlight background; BALANCE gives both the normal background.
     */
    enum class ButtonType {
        POSITIVE,
        NEGATIVE,
        BALANCE
    }

    /**
     * Selects which button area setupViews wires: HORIZONTAL binds the fixed confirm, positive and
     * negative buttons, and VERTICAL hides that row and shows an empty holder that addButton
     * fills.
     */
    enum class Orientation {
        VERTICAL,
        HORIZONTAL
    }

    /**
     * Created once in setupViews and never rebuilt, so showing again after dismiss() shows the
     * same views with whatever state the setters left.
     */
    private var dialog: AlertDialog? = null
    private var confirmButton: Button? = null
    private var positiveButton: Button? = null
    private var negativeButton: Button? = null
    private var titleView: TextView? = null
    private var videoHolder: FrameLayout? = null
    private var messageView: TextView? = null
    private var doNotShowAgainCheckBox: CheckBox? = null
    private var horizontalButtonsHolder: LinearLayout? = null
    private var verticalButtonsHolder: LinearLayout? = null
    private var progressView: SpinKitView? = null
    /**
     * Nullable, but setupViews and addButton use it with !!, so passing null fails in the
     * constructor.
     */
    private var activity: Activity? = null
    private var orientation: Orientation
    /**
     * Set only by the third constructor before setupViews runs; it selects the sideways layout
     * with a full-screen backdrop that dismisses on tap.
     */
    private var horizontalVideo = false

    /**
     * Uses the vertical layout with the horizontal button row.
     */
    constructor(activity: Activity?) {
        this.activity = activity
        orientation = Orientation.HORIZONTAL
        setupViews()
    }

    constructor(activity: Activity?, orientation: Orientation) {
        this.activity = activity
        this.orientation = orientation
        setupViews()
    }

    /**
     * Even with the video layout, the button row is horizontal; there is no constructor for a
     * vertical video layout.
     */
    constructor(activity: Activity?, horizontalVideo: Boolean) {
        this.activity = activity
        this.horizontalVideo = horizontalVideo
        orientation = Orientation.HORIZONTAL
        setupViews()
    }

    /**
     * Must run after the constructor has set horizontalVideo and orientation, because both are
     * read here. It picks the layout, binds the buttons for the orientation and hides the title,
     * message, spinner and checkbox so that only the matching setters reveal them. It then builds
     * the dialog around the inflated view.
     */
    private fun setupViews() {
        var dialogHolder: View? = null
        val inflater = activity!!.layoutInflater
        if (horizontalVideo) {
            dialogHolder = inflater.inflate(R.layout.custom_dialog_horizontal, null)
            videoHolder = dialogHolder.findViewById(R.id.fl_view_holder)
            if (videoHolder != null) {
                // Sizes the holder to the full screen width and height; only the panel inside it
                // turns below, so the holder keeps the screen's shape.
                videoHolder!!.layoutParams = FrameLayout.LayoutParams(AppHelper.getScreenWidth(activity!!), AppHelper.getScreenHeight(activity!!))
            }
            // Turns the inner panel 90 degrees so the content reads sideways while the holder
            // keeps full-screen bounds.
            dialogHolder.findViewById<View>(R.id.cl_view_holder).rotation = 90f
            if (videoHolder != null) {
                // Tapping anywhere on the backdrop closes the dialog; setCanceledOnTouchOutside
                // switches whether the holder still takes these clicks.
                videoHolder!!.setOnClickListener { view ->
                    dismiss()
                }
            }
        } else {
            dialogHolder = inflater.inflate(R.layout.custom_dialog_vertical, null)
        }
        if (orientation == Orientation.HORIZONTAL) {
            horizontalButtonsHolder = dialogHolder!!.findViewById(R.id.ll_horizontal_buttons_holder)
            confirmButton = dialogHolder.findViewById(R.id.dialog_button_confirm)
            positiveButton = dialogHolder.findViewById(R.id.dialog_button_positive)
            negativeButton = dialogHolder.findViewById(R.id.dialog_button_negative)
        } else {
            // In this branch confirmButton, positiveButton and negativeButton stay null.
            dialogHolder!!.findViewById<View>(R.id.ll_horizontal_buttons_holder).visibility = View.GONE
            verticalButtonsHolder = dialogHolder.findViewById(R.id.ll_vertical_buttons_holder)
            verticalButtonsHolder?.visibility = View.VISIBLE
        }
        titleView = dialogHolder.findViewById(R.id.dialog_title)
        messageView = dialogHolder.findViewById(R.id.dialog_message)
        // Stay hidden until setTitle or setMessage makes them visible.
        titleView?.visibility = View.GONE
        messageView?.visibility = View.GONE
        progressView = dialogHolder.findViewById(R.id.spin_kit)
        progressView?.visibility = View.GONE
        doNotShowAgainCheckBox = dialogHolder.findViewById(R.id.cb_do_not_show_again)
        doNotShowAgainCheckBox?.visibility = View.GONE
        val dialogBuilder = AlertDialog.Builder(activity!!, R.style.MyDialogStyle)
        dialogBuilder.setView(dialogHolder)
        dialog = dialogBuilder.create()
    }

    /**
     * Works only in VERTICAL orientation. Each call appends one more full-width button below the
     * earlier ones, with 10 dp side margins and a 30 dp bottom margin. The listener does not close
     * the dialog by itself, so it has to call dismiss() if that is wanted.
     */
    fun addButton(title: String?, listener: View.OnClickListener?) {
        val button = Button(activity)
        val buttonLayoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        buttonLayoutParams.leftMargin = AppHelper.dpToPx(activity!!, 10).toInt()
        buttonLayoutParams.rightMargin = AppHelper.dpToPx(activity!!, 10).toInt()
        buttonLayoutParams.bottomMargin = AppHelper.dpToPx(activity!!, 30).toInt()
        button.layoutParams = buttonLayoutParams
        button.text = title
        button.setTextColor(Color.WHITE)
        button.setBackgroundResource(R.drawable.bg_button_highlight)
        button.setOnClickListener(listener)
        verticalButtonsHolder!!.addView(button)
    }

    fun dismiss() {
        dialog!!.dismiss()
    }

    /**
     * Reads the checkbox state whether or not the box was ever made visible with
     * setDoNotShowAgainVisible(true).
     */
    fun isDoNotShowAgainChecked(): Boolean {
        return doNotShowAgainCheckBox!!.isChecked
    }

    fun getMessageView(): TextView? {
        return messageView
    }

    /**
     * Hides each fixed button but leaves the row container itself visible.
     */
    fun hideButtons(): CustomDialog {
        confirmButton!!.visibility = View.GONE
        positiveButton!!.visibility = View.GONE
        negativeButton!!.visibility = View.GONE
        return this
    }

    fun isShowing(): Boolean {
        return dialog!!.isShowing
    }

    fun setCancelable(cancelable: Boolean): CustomDialog {
        dialog!!.setCancelable(cancelable)
        return this
    }

    /**
     * A null argument throws when unboxed. In the video layout, the backdrop's own click listener
     * handles taps around the panel, so its clickability is set to match; otherwise those taps
     * would dismiss regardless of this flag.
     */
    fun setCanceledOnTouchOutside(cancelable: Boolean?): CustomDialog {
        dialog!!.setCanceledOnTouchOutside(cancelable!!)
        if (horizontalVideo) {
            if (videoHolder != null) {
                videoHolder!!.isFocusable = cancelable
            }
            if (videoHolder != null) {
                videoHolder!!.isClickable = cancelable
            }
        }
        return this
    }

    /**
     * A null message still makes the view visible, with empty text.
     */
    fun setMessage(message: String?): CustomDialog {
        messageView!!.text = message
        messageView!!.visibility = View.VISIBLE
        return this
    }

    /**
     * Replaces any earlier listener; since these are plain layout buttons, a click does not close
     * the dialog unless the listener calls dismiss().
     */
    fun setConfirmClickListener(listener: View.OnClickListener?): CustomDialog {
        confirmButton!!.setOnClickListener(listener)
        return this
    }

    fun setNegativeClickListener(listener: View.OnClickListener?): CustomDialog {
        negativeButton!!.setOnClickListener(listener)
        return this
    }

    fun setPositiveClickListener(listener: View.OnClickListener?): CustomDialog {
        positiveButton!!.setOnClickListener(listener)
        return this
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dialog!!.setOnDismissListener(listener)
    }

    /**
     * Hides the positive/negative row and shows the confirm button with white text. primaryButton
     * picks the highlight background when true and the normal one when false.
     */
    fun showConfirmButtonOnly(primaryButton: Boolean): CustomDialog {
        horizontalButtonsHolder!!.visibility = View.GONE
        confirmButton!!.visibility = View.VISIBLE
        confirmButton!!.setTextColor(Color.WHITE)
        confirmButton!!.setBackgroundResource(if (primaryButton) R.drawable.bg_button_highlight else R.drawable.bg_button_normal)
        return this
    }

    fun setDoNotShowAgainVisible(visible: Boolean): CustomDialog {
        doNotShowAgainCheckBox?.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    /**
     * A null type reaches the else branch and leaves both backgrounds unchanged.
     */
    fun highlightButton(buttonType: ButtonType?): CustomDialog {
        when (buttonType) {
            ButtonType.POSITIVE -> {
                positiveButton!!.setBackgroundResource(R.drawable.bg_button_highlight)
                negativeButton!!.setBackgroundResource(R.drawable.bg_button_normal)
            }
            ButtonType.NEGATIVE -> {
                positiveButton!!.setBackgroundResource(R.drawable.bg_button_normal)
                negativeButton!!.setBackgroundResource(R.drawable.bg_button_highlight)
            }
            ButtonType.BALANCE -> {
                positiveButton!!.setBackgroundResource(R.drawable.bg_button_normal)
                negativeButton!!.setBackgroundResource(R.drawable.bg_button_normal)
            }
            else -> {
            }
        }
        return this
    }

    fun setConfirmText(text: String?): CustomDialog {
        confirmButton!!.text = text
        return this
    }

    fun setNegativeText(text: String?): CustomDialog {
        negativeButton!!.text = text
        return this
    }

    fun setPositiveText(text: String?): CustomDialog {
        positiveButton!!.text = text
        return this
    }

    fun setTitle(title: String?): CustomDialog {
        titleView!!.text = title
        titleView!!.visibility = View.VISIBLE
        return this
    }

    /**
     * Does nothing if the dialog is already showing or there is no activity. Any exception from
     * show() is printed and sent to Crashlytics instead of propagating, so the caller still gets
     * this back.
     */
    fun show(): CustomDialog {
        try {
            if (!dialog!!.isShowing && activity != null) {
                dialog!!.show()
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().log("Error = " + e.message)
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        }
        return this
    }

    /**
     * Nothing in this class hides the spinner again once it is shown.
     */
    fun showProgress(): CustomDialog {
        progressView!!.visibility = View.VISIBLE
        return this
    }
}
