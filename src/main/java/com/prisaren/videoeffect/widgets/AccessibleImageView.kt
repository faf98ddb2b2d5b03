package com.prisaren.videoeffect.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The effect image that the pinch-and-drag touch listener moves and scales; taps are reported
 * through performClick so accessibility services see them.
 */
class AccessibleImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    /**
     * Delegates unchanged to the parent, so click listeners and accessibility events behave as in
     * AppCompatImageView.
     */
    override fun performClick(): Boolean {
        return super.performClick()
    }
}
