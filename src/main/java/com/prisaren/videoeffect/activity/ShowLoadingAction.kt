package com.prisaren.videoeffect.activity

import android.view.View
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows the loading layer for a fixed 2000 ms, not until work finishes. Each call starts its own
 * timer.
 */
internal class ShowLoadingAction(private val activity: PreviewSceneActivity) : () -> Unit {
  override fun invoke() {
    activity.binding.layoutLoading.visibility = View.VISIBLE
    // Hide it again after two seconds.
    CoroutineScope(Dispatchers.Main).launch {
      delay(2000L)
      activity.binding.layoutLoading.visibility = View.GONE
    }
  }
}
