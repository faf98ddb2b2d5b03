package com.prisaren.videoeffect.activity

import android.view.View

internal class RestoreNumberPickerAction(private val activity: PreviewSceneActivity) : () -> Unit {
  override fun invoke() {
    val binding = activity.binding
    binding.btnDelayTime.isEnabled = true
    binding.layoutNumberPicker.visibility = View.GONE
    // Discards an unconfirmed scroll by moving the wheel back to the last confirmed position.
    binding.numberPicker.value = activity.currentSelectedNumberPickerPosition
  }
}
