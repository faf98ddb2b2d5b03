package com.prisaren.videoeffect.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that scrolls its items continuously once started. With looping on, reaching the
 * end jumps back to the first item and scrolling goes on.
 */
class AutoScrollRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerView(context, attrs) {
    private var loopEnabled = false
    private var running = false

    private val scrollStep = object : Runnable {
        override fun run() {
            if (!running) return
            // Jumps back only when neither direction can scroll further and looping is on.
            // Otherwise the loop keeps posting until the view is detached.
            if (!canScrollHorizontally(1) && !canScrollVertically(1) && loopEnabled) {
                scrollToPosition(0)
            } else {
                // Horizontal only: 2 px every 16 ms, about 125 px a second.
                scrollBy(STEP_PX, 0)
            }
            postDelayed(this, FRAME_DELAY_MS)
        }
    }

    fun start() {
        running = true
        // Removing first keeps repeated start() calls from stacking runnables and speeding up the
        // scroll.
        removeCallbacks(scrollStep)
        postDelayed(scrollStep, FRAME_DELAY_MS)
    }

    fun setLoopEnabled(loopEnabled: Boolean) {
        this.loopEnabled = loopEnabled
    }

    override fun onDetachedFromWindow() {
        // Scrolling stays off after reattaching until start() is called again.
        running = false
        removeCallbacks(scrollStep)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val STEP_PX = 2
        const val FRAME_DELAY_MS = 16L
    }
}
