package com.prisaren.videoeffect.activity

/**
 * Always resets playback before runPreview starts the preview again.
 */
internal class ResetAndRunAction(private val activity: PreviewSceneActivity) : () -> Unit {
  override fun invoke() {
    activity.resetPlayback()
    activity.runPreview()
  }
}
