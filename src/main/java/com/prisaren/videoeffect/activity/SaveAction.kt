package com.prisaren.videoeffect.activity

/**
 * Wraps saveVideo as a () -> Unit so it can be passed as a callback.
 */
internal class SaveAction(private val activity: PreviewSceneActivity) : () -> Unit {
  override fun invoke() {
    activity.saveVideo()
  }
}
