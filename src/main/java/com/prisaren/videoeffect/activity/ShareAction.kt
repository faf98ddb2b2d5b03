package com.prisaren.videoeffect.activity

/**
 * Wraps shareVideo as a () -> Unit so it can be passed as a callback.
 */
internal class ShareAction(private val activity: PreviewSceneActivity) : () -> Unit {
  override fun invoke() {
    activity.shareVideo()
  }
}
