package com.prisaren.videoeffect.activity

/**
 * Stops playback, then returns the effect view to its default scale on both axes and its default
 * position.
 */
internal class ApplyScaleAndPositionAction(private val activity: PreviewSceneActivity) : () -> Unit {
  override fun invoke() {
    activity.resetPlayback()
    val b = activity.binding
    val ratio = activity.defaultScale
    val x = activity.defaultX
    val y = activity.defaultY

    b.viewEffect.scaleX = ratio
    b.viewEffect.scaleY = ratio
    b.viewEffect.x = x
    b.viewEffect.y = y
  }
}
