package com.prisaren.videoeffect.activity

/**
 * Stops playback, then puts back the saved position and applies the one saved scale to both axes.
 */
internal class ApplyTransformAction(private val activity: PreviewSceneActivity) : () -> Unit {
  override fun invoke() {
    activity.resetPlayback()
    activity.binding.viewEffect.x = activity.savedX
    activity.binding.viewEffect.y = activity.savedY
    activity.binding.viewEffect.scaleX = activity.savedScale
    activity.binding.viewEffect.scaleY = activity.savedScale
  }
}
