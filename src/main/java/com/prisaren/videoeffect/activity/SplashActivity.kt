/*
 * Plays a bundled splash video and, when it ends, opens the home screen if the introduction was
 * already finished, otherwise the introduction, then finishes itself. The playback position is
 * saved in onPause and restored in onResume, so leaving the app does not restart the video from
 * zero.
 */
package com.prisaren.videoeffect.activity

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.prisaren.vfx.movie.editor.R
import app.ui.AppHelper
import app.ui.Logger

class SplashActivity : AppCompatActivity() {
    private var videoView: VideoView? = null
    private var videoUri: String? = null
    /**
     * Milliseconds into the video, captured in onPause; it stays 0 until the first pause.
     */
    private var position = 0L

    private fun setupVideo() {
        videoUri = "android.resource://" + packageName + "/" + R.raw.splash
        videoView = findViewById(R.id.video_view)
        videoView?.visibility = View.VISIBLE
        videoView?.setOnCompletionListener { mp ->
            onVideoCompleted(mp)
        }
        val uriVideo = Uri.parse(videoUri)
        Logger.log(
            SplashActivity::class.java, "uriVideo = $uriVideo"
        )
        videoView?.setVideoURI(uriVideo)
        videoView?.start()
    }

    private fun onVideoCompleted(mp: MediaPlayer?) {
        Logger.log(javaClass, "End of the video")
        navigateToNextScreen()
    }

    private fun navigateToNextScreen() {
        val nextScreen = if (AppHelper.isFinishIntroductionDone(this)) {
            HomeActivity::class.java
        } else {
            IntroductionActivity::class.java
        }

        val intent = Intent(this, nextScreen)
        startActivity(intent)
        // finish() removes the splash from the back stack, so Back from the next screen does not
        // return to the video.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        AppHelper.setAppOpenAdEnabled(this, false)
        setupVideo()
    }

    override fun onPause() {
        videoView?.let {
            if (it.isPlaying)
                it.pause()
            // Saved even when the video had already stopped, so onResume seeks to where playback
            // really was.
            position = it.currentPosition.toLong()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (videoView != null && videoUri != null) {
            // Restarts only when nothing is playing. For example, after a pause at 2,500 ms it
            // seeks to 2,500 and continues from there rather than from the start.
            if (!videoView!!.isPlaying) {
                videoView!!.seekTo(position.toInt())
                videoView!!.start()
            }
        }
    }
}
