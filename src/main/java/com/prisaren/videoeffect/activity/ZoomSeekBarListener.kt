/*
 * Maps a 0 to 100 SeekBar progress linearly onto the exposure compensation index range [min, max]
 * of the activity's camera.
 */
package com.prisaren.videoeffect.activity

import android.widget.SeekBar

class ZoomSeekBarListener internal constructor(private val max: Int, private val min: Int, private val activity: RecordVideoActivity) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Integer division truncates, e.g. min -4, max 4, progress 50: 8*50/100 = 4, so the index
        // is 0.
        val roughStep: Int = (max - min) * progress / 100
        val exposureIndex: Int = roughStep + min
        activity.camera!!.cameraControl.setExposureCompensationIndex(exposureIndex)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
