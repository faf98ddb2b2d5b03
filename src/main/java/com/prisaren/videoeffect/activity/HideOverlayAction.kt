package com.prisaren.videoeffect.activity

import android.view.View
import app.ui.AppHelper

internal class HideOverlayAction(private val activity: PreviewSceneActivity) : () -> Unit {
  override fun invoke() {
    val binding = activity.binding
    binding.layoutTutorial.visibility = View.GONE
    // The stored tutorial setting changes only when the box is ticked. Otherwise it is left as it
    // was.
    if (binding.cbDontShowAgain.isChecked) {
      AppHelper.setTutorialMoveAndScaleEffect(activity, false)
    }
    activity.onTutorialClosed()
  }
}
