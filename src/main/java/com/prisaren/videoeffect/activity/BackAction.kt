package com.prisaren.videoeffect.activity

/**
 * Wraps handleBack as a () -> Unit so it can be passed as a plain callback.
 */
internal class BackAction(private val activity: PreviewSceneActivity) : () -> Unit {
  override fun invoke() {
    activity.handleBack()
  }
}
