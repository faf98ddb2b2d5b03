/*
 * Turns touches on a RecyclerView's children into item click and long-click callbacks. Events that
 * land on a child are fed to a GestureDetector. Its GestureListener marks single taps, which
 * onInterceptTouchEvent reports as clicks, and reports long presses to the same listener itself.
 * Interception is never claimed.
 */
package app.gesture

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class RecyclerItemTouchListener(
    context: Context?,
    recyclerView: RecyclerView,
    private val listener: OnItemClickListener?
) : RecyclerView.OnItemTouchListener {
    private val gestureDetector: GestureDetector =
        GestureDetector(context, GestureListener(recyclerView, this))

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }

    override fun onInterceptTouchEvent(view: RecyclerView, e: MotionEvent): Boolean {
        val childView: View? = view.findChildViewUnder(e.x, e.y)
        // Because && short-circuits, the detector sees an event only when it lands on a child and
        // a listener is set; it answers true for a single tap's up event, since onSingleTapUp
        // returns true.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(e)) {
            listener.onItemClick(childView, view.getChildAdapterPosition(childView))
        }
        // Returning false leaves scrolling and child touches to the RecyclerView.
        return false
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int)
    }

    private class GestureListener(
        private val recyclerView: RecyclerView,
        private val owner: RecyclerItemTouchListener
    ) : GestureDetector.SimpleOnGestureListener() {

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            val view: View? = recyclerView.findChildViewUnder(e.x, e.y)
            if (view != null) {
                owner.listener?.onItemLongClick(view, recyclerView.getChildAdapterPosition(view))
            }
        }
    }
}
