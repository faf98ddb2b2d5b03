package com.prisaren.videoeffect.activity

import android.view.View
import app.ui.Logger

/**
 * Confirms the picker choice. It always re-enables the button and hides the picker, even if the
 * value is unchanged.
 */
internal class NumberPickerChangeAction(private val activity: PreviewSceneActivity) : () -> Unit {
  override fun invoke() {
    val binding = activity.binding

    binding.btnDelayTime.isEnabled = true
    binding.layoutNumberPicker.visibility = View.GONE

    // Only a different position is applied. Confirming the current one changes nothing.
    if (binding.numberPicker.value != activity.currentSelectedNumberPickerPosition) {
      activity.currentSelectedNumberPickerPosition = binding.numberPicker.value
      // Removes every "s" before parsing, e.g. "1.5s" becomes 1.5f. Any other non-numeric text
      // throws NumberFormatException.
      val textValue = activity.delayTimeValues[activity.currentSelectedNumberPickerPosition]
        .replace("s", "").toFloat()
      activity.videoDelayedTime = textValue

      activity.binding.tvDelayTime.text =
        activity.delayTimeValues[activity.currentSelectedNumberPickerPosition]

      Logger.log(activity.javaClass, "NUMBER PICKER DELAY TIME | currentSelectedNumberPickerPosition = ${activity.currentSelectedNumberPickerPosition}")
      Logger.log(activity.javaClass, "NUMBER PICKER DELAY TIME | VIDEO_DELAYED_TIME = ${activity.videoDelayedTime}")

      activity.isDelayTimeChanged = true
      activity.applyDelayTime()
    } else {
      Logger.log(activity.javaClass, "NUMBER PICKER DELAY TIME | Old value selected. Doesn't change anything!")
    }
  }
}
