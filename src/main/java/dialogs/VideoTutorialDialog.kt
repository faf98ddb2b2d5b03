package dialogs

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.VideoView

import app.ui.Logger

import com.prisaren.vfx.movie.editor.R

import java.util.Timer
import java.util.TimerTask

/**
 * Full-screen dialog that loops the bundled tutorial video and moves a progress bar every 100 ms.
 * The context must be an Activity, because the timer task casts it to one to reach the UI thread.
 * Closing goes through the dismiss button, which has its own listener.
 */
class VideoTutorialDialog(mContext: Context) : Dialog(mContext), View.OnClickListener {
    private val context: Context
    private var videoView: VideoView? = null
    private var progressBar: ProgressBar? = null
    private var duration: Long = 0
    private var savedPosition: Long = 0
    private var videoUri: String? = null
    private var dismissButton: ImageView? = null
    private var progressTimer: Timer? = null

    /**
     * initViews must come first: it sets the content view that setupVideo searches and builds the
     * videoUri that setupVideo parses.
     */
    init {
        this.context = mContext
        initViews()
        setupVideo()
    }

    private fun setupVideo() {
        videoView = findViewById(R.id.video_view)
        videoView?.visibility = View.VISIBLE
        // The duration is only known once the video is prepared, so the timer starts here;
        // updateProgressFromTimer divides by this value.
        videoView?.setOnPreparedListener { mp ->
            duration = videoView!!.duration.toLong()
            startProgressTimer()
        }
        // Restarts the player at the end so the video loops until the dialog closes; the progress
        // bar falls back to 0 on the next tick.
        videoView?.setOnCompletionListener { mp ->
            Logger.log(this.javaClass, "End of the video")
            mp.start()
        }
        val uriVideo = Uri.parse(videoUri)
        Logger.log(VideoTutorialDialog::class.java, "uriVideo = $uriVideo")
        videoView?.setVideoURI(uriVideo)
        videoView?.start()
        dismissButton?.setOnClickListener { view ->
            dismiss()
        }
    }

    private fun initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_tutorial)
        window!!.setBackgroundDrawableResource(R.color.transparency)
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        progressBar = findViewById(R.id.progress_video)
        dismissButton = findViewById(R.id.btn_dismiss)
        progressBar?.max = 100
        // Points at the tutorial raw resource inside this app's own package.
        videoUri = "android.resource://" + context.packageName + "/" + R.raw.tutorial
    }

    /**
     * Schedules a tick every 100 ms with no delay on a background thread and hops to the UI thread
     * for each one. Only the Timer stored here is cancelled by dismiss().
     */
    private fun startProgressTimer() {
        progressTimer = Timer()
        progressTimer!!.schedule(object : TimerTask() {
            override fun run() {
                (context as Activity).runOnUiThread {
                    // Checked on the UI thread because dismiss() nulls videoView, and a tick
                    // queued before cancel() can still run afterwards.
                    if (videoView != null) {
                        updateProgressFromTimer()
                    }
                }
            }
        }, 0, 100)
    }

    /**
     * Converts the position to a percentage of the 0..100 bar; for example, 4500 ms into a 9000 ms
     * video gives 4500 * 100 / 9000 = 50.
     */
    private fun updateProgressFromTimer() {
        val currentPosition = videoView!!.currentPosition
        val progress = (currentPosition * 100 / duration).toInt()
        // The animated setProgress overload exists only from API 24 (N); older versions set the
        // value directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            progressBar!!.setProgress(progress, true)
        } else {
            progressBar!!.progress = progress
        }
    }

    /**
     * Cancels the timer, pauses and suspends playback, then nulls videoView so that late timer
     * ticks and later pause or resume calls do nothing.
     */
    override fun dismiss() {
        if (progressTimer != null) {
            progressTimer?.cancel()
        }
        if (videoView != null) {
            videoView?.pause()
            videoView?.suspend()
            videoView = null
        }
        super.dismiss()
    }

    /**
     * Stores the current position for resumeVideo; after dismiss() it has no effect.
     */
    fun pauseAndSavePosition() {
        if (videoView != null) {
            if (videoView!!.isPlaying) {
                videoView?.pause()
            }
            savedPosition = videoView!!.currentPosition.toLong()
        }
    }

    /**
     * Seeks to the last saved position, which is 0 if nothing was saved, and starts playback
     * again.
     */
    fun resumeVideo() {
        if (videoView != null && videoUri != null) {
            videoView?.seekTo(savedPosition.toInt())
            videoView?.start()
        }
    }

    override fun onClick(v: View) {}
}
