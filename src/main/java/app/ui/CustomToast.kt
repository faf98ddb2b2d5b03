/*
 * Builds a Toast whose view is an inflated custom layout holding the message text, an optional ok
 * icon and a background chosen by a numeric type code. Callers get the Toast from the companion's
 * makeToast and must call show() on it themselves.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.prisaren.vfx.movie.editor.R

class CustomToast protected constructor() : Toast(null) {
    /**
     * The duration and type codes are private, so outside code reads LONG_DURATION, TYPE_SUCCESS
     * and TYPE_ERROR only through the getters below.
     */
    companion object ToastFactory {
        private val SHORT_DURATION = 4000
        private val LONG_DURATION = 7000

        private const val TYPE_SUCCESS = 1
        private const val TYPE_WARNING = 2
        private const val TYPE_ERROR = 3
        private const val TYPE_CONFUSING = 4

        fun getLongDuration(): Int {
            return LONG_DURATION
        }
        fun getSuccessType(): Int {
            return TYPE_SUCCESS
        }
        fun getErrorType(): Int {
            return TYPE_ERROR
        }

        fun makeToast(
            context: Context,
            msgText: String,
            duration: Int,
            type: Int,
            ok: Boolean
        ): Toast {
            val toast: Toast = Toast(context)
            // Only LONG_DURATION (7000) is translated, to Toast.LENGTH_LONG; any other value,
            // SHORT_DURATION included, goes to setDuration unchanged.
            toast.setDuration(if (duration == LONG_DURATION) Toast.LENGTH_LONG else duration)
            val layoutInflater = LayoutInflater.from(context)
            val layout = layoutInflater.inflate(R.layout.customtoast_layout, null, false)
            val text: TextView = layout.findViewById(R.id.toast_text)
            val typeLayout: LinearLayout = layout.findViewById(R.id.toast_type)
            val icon: ImageView = layout.findViewById(R.id.toast_icon)
            // imageView4 is the ok indicator; GONE rather than INVISIBLE means it takes no space
            // when hidden.
            val okIcon: ImageView = layout.findViewById(R.id.imageView4)
            text.setText(msgText)
            if (ok) {
                okIcon.visibility = View.VISIBLE
            } else {
                okIcon.visibility = View.GONE
            }

            // Any other type keeps the layout's own background.
            when (type) {
                TYPE_SUCCESS -> {
                    typeLayout.setBackgroundResource(R.drawable.success_shape)
                }
                TYPE_WARNING -> {
                    typeLayout.setBackgroundResource(R.drawable.warning_shape)
                }
                TYPE_ERROR -> {
                    typeLayout.setBackgroundResource(R.drawable.error_shape)
                }
                TYPE_CONFUSING -> {
                    typeLayout.setBackgroundResource(R.drawable.confusing_shape)
                }
            }
            // The inflated layout becomes the toast's whole view, so text and styling come only
            // from it.
            toast.setView(layout)
            return toast
        }
    }
}
