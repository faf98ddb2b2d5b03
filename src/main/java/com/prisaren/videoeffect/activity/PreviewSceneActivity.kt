/*
 * Builds a preview of one recorded scene, lets the user shift the audio against the video and move
 * or scale an effect overlay, then renders the final scene file. When the player's TextureView
 * surface first becomes available, the recorded clips are joined, rotated or flipped as
 * orientation and lensFacing require, and given the scene audio by chained FFmpeg sessions, while
 * StopLoadCameraTask and a polling thread drive the setup progress ring. Once add-audio succeeds
 * and that task reaches 100, a looping MediaPlayer shows the footage, and a background loop maps
 * its position to a 30 fps index into frameBitmaps drawn on top. Saving renders the effect at the
 * on-screen offset and scale, may trim for the delay, adds audio into the scene file and opens the
 * next screen. FFmpeg progress reaches the UI only through per-session frame counters and
 * audioReturnCode, which both progress loops poll and which is reset between the preview and final
 * encodes.
 */
package com.prisaren.videoeffect.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.util.DisplayMetrics
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Session
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prisaren.vfx.movie.editor.R
import app.databinding.PreviewSceneBinding
import dialogs.CustomDialog
import app.model.Effect
import span.StrokeSpan
import app.tasks.StopLoadCameraTask
import app.ui.AppHelper
import app.ui.AppUtils
import app.ui.CustomToast
import app.ui.FfmpegCommands
import app.ui.Logger
import app.ui.PremiumPrefs

import java.io.File
import java.io.IOException

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The fields below are shared between the UI thread, FFmpeg callbacks and two polling threads
 * without any locking; the flags stopped and destroyed are the only way those threads are told to
 * end.
 */
class PreviewSceneActivity : AppCompatActivity() {
    /**
     * Set in onCreate before anything reads it; getBinding() unwraps it with !! everywhere else.
     */
    private var binding: PreviewSceneBinding? = null
    private var movieFolderPath: String? = null
    /**
     * Output of the final encode; in reshoot mode it is a separate "_reshoot" file that
     * runCreateVideoProgressLoop renames over the normal scene file once saving finishes.
     */
    private var sceneVideoPath: String? = null
    private var effectVideoPath: String? = null
    /**
     * Oriented footage without the scene audio, and the input of the effect encode; it stays null
     * until a join or rotate step, or the one-shot vertical path without rotation, sets it.
     */
    private var mergedVideoPath: String? = null
    private var trimmedVideoPath: String? = null

    /**
     * Created at most once; showPreviewWatermark returns early when it is already set.
     */
    private var watermarkView: ImageView? = null

    /**
     * videoPlayer plays the preview footage with audio and loops; audioPlayer exists only after a
     * delay has been applied; activePlayer is whichever of the two has its position turned into
     * the effect frame index.
     */
    private var videoPlayer: MediaPlayer? = null
    private var audioPlayer: MediaPlayer? = null
    private var activePlayer: MediaPlayer? = null
    /**
     * Written by the first add-audio chain and read by preparePreview, which shows a toast instead
     * of playing when the file is missing.
     */
    private var audioVideoPath: String? = null
    private var sceneAudioPath: String? = null

    private var sceneConfig: Effect? = null
    /**
     * Effect frame count; readIntentExtras replaces the 300 default with the extra, which itself
     * defaults to 0. It sizes frameBitmaps and caps every FFmpeg frame counter.
     */
    private var totalFrames = 300
    /**
     * Number of recorded clips, read as video1.mp4 up to videoN.mp4 by collectRecordedVideos.
     */
    private var totalRecordVideos = 1
    /**
     * Compared with sceneIndex in goToTheNextScene; when they are equal, the movie preview opens
     * instead of the next recording.
     */
    private var totalPreviewVideos = 0
    private var currentFrame = 0
    /**
     * One slot per effect frame; this class only reads, recycles and exposes the slots through
     * getFrameBitmaps.
     */
    private var frameBitmaps: Array<Bitmap?>? = null

    /**
     * Mirrors onResume and onPause; it also halts frame updates and decides whether
     * showFinishDialog shows a dialog.
     */
    private var paused = true
    /**
     * Set by the video player's onPrepared; autoPlayVideoCheck starts playback itself when this is
     * still false one second after preparing.
     */
    private var playerStarted = false
    /**
     * Ends runPlaybackProgressLoop when true; playPreview clears it again before restarting the
     * loop.
     */
    private var stopped = false
    /**
     * True while a frame loop is running, so startPlaybackProgressThread does not start a second
     * one.
     */
    private var updatingPosition = false

    /**
     * Each code starts at 1, which is not ReturnCode.SUCCESS; audioReturnCode is the one both
     * progress loops wait on.
     */
    private var joinReturnCode = 1
    private var rotateReturnCode = 1
    private var audioReturnCode = 1
    private var effectReturnCode = 1
    private var trimReturnCode = 1

    /**
     * Zero means no session of that kind has started; the statistics callback routes frame counts
     * by these ids, and the setup loop leaves join and rotate out of its totals while theirs are
     * zero.
     */
    private var sessionIdJoin = 0L
    private var sessionIdRotate = 0L
    private var sessionIdAddAudio = 0L
    private var sessionIdAddEffect = 0L
    private var sessionIdTrim = 0L

    /**
     * Frame counters written from the FFmpeg statistics callback and read by the progress loops.
     */
    private var joinFrames = 0
    private var rotateFrames = 0
    private var addAudioFrames = 0
    private var effectFrames = 0
    private var trimFrames = 0

    /**
     * 720x1280 for vertical scenes, 1280x720 otherwise, set in readIntentExtras and passed to the
     * effect command.
     */
    private var outputWidth = 0
    private var outputHeight = 0
    /**
     * A value of 0 selects the horizontal-flip variant in every rotate branch.
     */
    private var lensFacing = 0
    /**
     * Only changed through setHdPreview; it gates the frame loop and the move/scale button, and
     * with a non-negative delay it lets the final encode skip trimming.
     */
    private var hdPreview = false
    /**
     * Set once a delay is applied; togglePausePlayer then pauses or resumes both players together,
     * keyed on the audio player's state.
     */
    private var syncPlayback = false

    /**
     * Duration in milliseconds from the prepared video player, passed to the trim command.
     */
    private var videoDuration = 0
    private var sceneIndex = 0
    /**
     * Set once by cancelFastModeTask; saveVideoProgress then starts a fresh effect encode instead
     * of awaiting the cancelled one.
     */
    private var fastModeCancelled = false
    /**
     * Set in onDestroy; both progress polling threads return when they see it.
     */
    private var destroyed = false

    /**
     * Number of add-audio retries so far; it is shared by every addAudioToVideo call and reset to
     * 0 only after the last retry fails.
     */
    private var checkTime = 0

    // Delay Time Picker
    private val delayLabels = arrayOf("1.0s", "0.8s", "0.5s", "0.3s", "0.0s", "-0.3s", "-0.5s", "-0.8s", "-1.0s")
    /**
     * Index 4 is "0.0s", where the picker opens; labels before it are positive delays, which hold
     * the video back, and labels after it are negative, which skip the start of the video.
     */
    private var delayIndex = 4
    /**
     * Parsed from the chosen label, so it is always one of the nine listed values.
     */
    private var audioDelaySeconds: Float = 0f

    /**
     * Overlay position, size and scale captured after the first layout; the reset button restores
     * them and the final encode measures the user's move from them.
     */
    private var effectX = 0f
    private var effectY = 0f
    private var effectWidth = 0
    private var effectHeight = 0
    private var scaleRatio = 1f

    /**
     * Snapshot taken when move/scale mode opens, restored by the cancel button.
     */
    private var savedX = 0f
    private var savedY = 0f
    private var savedScale = 1f

    private var halfScreenHeight = 200
    private var maxScaleFactor: Float = 1.5f
    private var minScaleFactor: Float = 0.5f

    /**
     * Changes where the scene is written, triggers the rename after saving, and makes
     * goToTheNextScene open the movie preview.
     */
    private var reshootMode = false
    private var sceneFolderPath: String? = null

    /**
     * Frame-loading task whose progress (0 to 100) counts in the setup progress; it is set to null
     * once setup finishes.
     */
    private var progressTask: StopLoadCameraTask? = null

    /**
     * Reads the launch extras; sceneConfig must be present, since its orientation is dereferenced
     * at once to choose the output size.
     */
    private fun readIntentExtras() {
        totalRecordVideos = intent.getIntExtra("KEY_TOTAL_RECORD_VIDEOS", 1)
        lensFacing = intent.getIntExtra("KEY_IS_LENS_FACING", 1)
        sceneConfig = intent.getSerializableExtra(getString(R.string.key_data)) as Effect?
        movieFolderPath = intent.getStringExtra("KEY_PATH_FOLDER_MOVIE")
        sceneFolderPath = intent.getStringExtra("KEY_PATH_FOLDER_SCENE")
        sceneIndex = intent.getIntExtra("KEY_CURRENT_SCENE", 0)
        reshootMode = intent.getBooleanExtra("KEY_IS_RESHOOT_MODE", false)
        totalFrames = intent.getIntExtra("KEY_TOTAL_FRAMES", 0)
        totalPreviewVideos = intent.getIntExtra("KEY_TOTAL_PREVIEW_VIDEOS", 0)

        outputWidth = if (sceneConfig!!.getOrientationType() == Effect.Orientation.VERTICAL) 720 else 1280
        outputHeight = if (sceneConfig!!.getOrientationType() == Effect.Orientation.VERTICAL) 1280 else 720
    }

    /**
     * The order matters: readIntentExtras must run before setupLayout, which reads sceneConfig,
     * and initViews needs sceneIndex and totalFrames. No FFmpeg work starts here; it waits for the
     * TextureView surface.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PreviewSceneBinding.inflate(layoutInflater)
        setContentView(getBinding().root)

        readIntentExtras()
        setupLayout()
        initViews()
    }

    /**
     * Builds the file paths and the frame array and wires every listener; the surface listener set
     * here is what starts the whole setup chain.
     */
    private fun initViews() {
        audioVideoPath = AppUtils.getTempVideoFile(this, "footage_with_audio.mp4")
        sceneVideoPath = if (reshootMode) {
            AppUtils.getTempScenesFile(this, "${sceneIndex}_reshoot.mp4")
        } else {
            AppUtils.getTempScenesFile(this, "${sceneIndex}.mp4")
        }
        effectVideoPath = AppUtils.getTempVideoFile(this, "video_with_effect.mp4")
        trimmedVideoPath = AppUtils.getTempVideoFile(this, "trimmed_video_with_effect.mp4")
        // The scene audio path must exist, because every add-audio step and the delayed-audio
        // player read it.
        sceneAudioPath = AppUtils.findAudioFile(sceneFolderPath!!)!!

        getBinding().tvCurrentSceneText.text = "This is the SCENE $sceneIndex"

        // The array exists before the surface listener is installed, so it is in place before any
        // loop reads it.
        frameBitmaps = arrayOfNulls(totalFrames)

        getBinding().btnCreateVideo.setOnClickListener {
            AppHelper.animateViewClick(it) { saveVideoProgress() }
        }

        // Tracks the frame reached by each running FFmpeg session
        FFmpegKitConfig.enableStatisticsCallback { statistics ->
            if (statistics.sessionId == sessionIdJoin) {
                // Capping at totalFrames keeps each counter from pushing the weighted progress
                // sums past their totals.
                this.joinFrames = statistics.videoFrameNumber.coerceAtMost(totalFrames)
            } else if (statistics.sessionId == sessionIdRotate) {
                this.rotateFrames = statistics.videoFrameNumber.coerceAtMost(totalFrames)
            } else if (statistics.sessionId == sessionIdAddAudio) {
                this.addAudioFrames = statistics.videoFrameNumber.coerceAtMost(totalFrames)
            } else if (statistics.sessionId == sessionIdAddEffect) {
                this.effectFrames = statistics.videoFrameNumber.coerceAtMost(totalFrames)
            } else if (statistics.sessionId == sessionIdTrim) {
                // The trim output runs longer by |delay|/10 of totalFrames, matching
                // trimTotalFrames in runCreateVideoProgressLoop; for 300 frames and a -0.5 s delay
                // the cap is 315.
                this.trimFrames = statistics.videoFrameNumber.coerceAtMost(
                    (totalFrames * (1 + abs(audioDelaySeconds) / 10)).toInt()
                )
            }
        }

        getBinding().textureViewPlayer.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            // The first availability starts collectRecordedVideos; a later one, after the surface
            // was recreated, only binds the existing video player to a new Surface.
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                if (videoPlayer == null) {
                    collectRecordedVideos()
                } else {
                    videoPlayer?.setSurface(Surface(getBinding().textureViewPlayer.surfaceTexture))
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
            // Returning true lets the TextureView release the SurfaceTexture, which is why a new
            // Surface is built on the next availability.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true
            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }

        // Delay Time Picker
        getBinding().npDelayTime.minValue = 0
        // Picker values 0 to 8 index delayLabels directly and do not wrap at the ends.
        getBinding().npDelayTime.maxValue = delayLabels.size - 1
        getBinding().npDelayTime.wrapSelectorWheel = false
        getBinding().npDelayTime.displayedValues = delayLabels
        getBinding().npDelayTime.value = delayIndex

        getBinding().btnApplyDelayTimePicker.setOnClickListener {
            AppHelper.animateViewClick(it) {
                delayIndex = getBinding().npDelayTime.value
                // The label is the source of the delay: stripping the trailing "s" from "-0.3s"
                // gives -0.3f.
                audioDelaySeconds = delayLabels[delayIndex].removeSuffix("s").toFloat()
                syncPlayback = true
                getBinding().btnShowDelayTimePicker.text = delayLabels[delayIndex]
                getBinding().llDelayTimePickerFrame.visibility = View.GONE
                // Restarts playback so the new delay takes effect; the first time, it also creates
                // the audio player and cancels any fast-mode encode.
                resetAnimationPlayer()
            }
        }

        getBinding().btnCloseDelayTimePicker.setOnClickListener {
            // Closing goes through onBackPressed, whose first branch hides the picker and puts it
            // back on the last applied index.
            AppHelper.animateViewClick(it) { onBackPressed() }
        }

        getBinding().btnShowDelayTimePicker.setOnClickListener {
            AppHelper.animateViewClick(it) { showDelayTimeWarning() }
        }
        getBinding().btnShowDelayTimePicker.text = delayLabels[delayIndex]

        getBinding().btnMoveAndScaleEffect.setOnClickListener {
            AppHelper.animateViewClick(it) { showMoveScaleWarning() }
        }
        getBinding().btnResetMoveAndScaleEffect.setOnClickListener {
            AppHelper.animateViewClick(it) {
                // Returns the overlay to the bounds captured after the first layout, undoing every
                // move and scale.
                getBinding().ivAnimationPlayer.x = effectX
                getBinding().ivAnimationPlayer.y = effectY
                getBinding().ivAnimationPlayer.scaleX = scaleRatio
                getBinding().ivAnimationPlayer.scaleY = scaleRatio
            }
        }
        getBinding().btnApplyMoveAndScaleEffect.setOnClickListener {
            AppHelper.animateViewClick(it) {
                hideMoveAndScaleMode()
                // Any applied position invalidates a fast-mode encode started at the old one, so
                // that encode is cancelled and saving renders again.
                cancelFastModeTask()
            }
        }
        getBinding().btnCancelMoveAndScaleEffect.setOnClickListener {
            AppHelper.animateViewClick(it) {
                // Cancel restores the snapshot taken in enterMoveAndScaleMode, keeping moves made
                // before this session.
                getBinding().ivAnimationPlayer.x = savedX
                getBinding().ivAnimationPlayer.y = savedY
                getBinding().ivAnimationPlayer.scaleX = savedScale
                getBinding().ivAnimationPlayer.scaleY = savedScale
                hideMoveAndScaleMode()
            }
        }
        getBinding().btnCloseTutorialMoveAndScaleEffect.setOnClickListener {
            AppHelper.animateViewClick(it) {
                getBinding().llTutorialMoveAndScaleEffectHolder.visibility = View.GONE
                // Closing the tutorial enters the mode that showTutorialOrTips would otherwise
                // have entered directly.
                enterMoveAndScaleMode()
            }
        }
        getBinding().tvCurrentScene.setOnClickListener {
            AppHelper.animateViewClick(getBinding().tvCurrentScene) { }
        }
        // Shown only the first time; the dialog records its acknowledgement.
        showChangeSettingsDialog()
    }

    /**
     * Fits a 9:16 box into the screen: full width first, then, if too tall, full height. On a
     * 1080x2340 screen it is 1080x1920; on 1080x1800 the height stays 1800 and the width becomes
     * 1012.
     */
    private fun setupLayout() {
        val metrics = DisplayMetrics().also { windowManager.defaultDisplay.getMetrics(it) }
        var w = metrics.widthPixels
        var h = w * 16 / 9
        if (h > metrics.heightPixels) {
            h = metrics.heightPixels
            w = h * 9 / 16
        }
        Logger.info(PreviewSceneActivity::class.java, "WIDTH SCREEN = ${metrics.widthPixels}")
        Logger.info(PreviewSceneActivity::class.java, "HEIGHT SCREEN = ${metrics.heightPixels}")
        Logger.info(PreviewSceneActivity::class.java, "########################################")

        getBinding().textureViewPlayer.visibility = View.VISIBLE
        val pp = getBinding().textureViewPlayer.layoutParams
        // Vertical scenes use the box as is; horizontal scenes turn the player and the controls by
        // 90 degrees.
        if (sceneConfig!!.getOrientationType() == Effect.Orientation.VERTICAL) {
            pp.width = w
            pp.height = h
        } else {
            getBinding().textureViewPlayer.rotation = 90f

            getBinding().tvPercentProgress.rotation = 90f
            getBinding().circularProgressView.rotation = -90f

            // Swapping width and height makes the turned player cover the same w x h box on
            // screen.
            pp.width = h
            pp.height = w

            getBinding().flDelayTimeHolder.rotation = 90f
            getBinding().btnShowDelayTimePicker.rotation = 90f
            getBinding().btnMoveAndScaleEffect.rotation = 90f
            getBinding().llSceneInfo.rotation = 90f
            getBinding().tvCurrentScene.rotation = 90f
            getBinding().tvCurrentSceneText.rotation = 90f
        }

        getBinding().tvCurrentScene.text = sceneIndex.toString()

        getBinding().textureViewPlayer.layoutParams = pp
        getBinding().btnSetStateMedia.setOnClickListener { togglePausePlayer() }

        // Move Scale effect
        val lp = getBinding().ivAnimationPlayer.layoutParams
        // The overlay matches the player's box when the scene is vertical or the XPlayer setting
        // is on; otherwise it is turned like the player.
        if (sceneConfig!!.getOrientationType() == Effect.Orientation.VERTICAL || AppHelper.getSettingEnabled(this, AppHelper.SettingMode.XPlayer)) {
            lp.width = w
            lp.height = h
        } else {
            getBinding().ivAnimationPlayer.rotation = 90f

            lp.width = h
            lp.height = w

            getBinding().btnCreateVideo.rotation = 90f
        }
        getBinding().ivAnimationPlayer.layoutParams = lp
        // Lets the user drag and pinch the overlay; the resulting x, y and scaleX feed
        // startCreateFinalVideoEffect.
        getBinding().ivAnimationPlayer.setOnTouchListener(PinchZoomTouchListener(this))

        // Posted so the bounds are read after layout, when x, y and size hold their laid-out
        // values.
        getBinding().ivAnimationPlayer.post { captureEffectBounds() }

        halfScreenHeight = metrics.heightPixels / 2

        // The picker, tutorial and move/scale panels start hidden and are opened from their
        // buttons.
        getBinding().llDelayTimePickerFrame.visibility = View.GONE
        getBinding().llTutorialMoveAndScaleEffectHolder.visibility = View.GONE
        getBinding().flMoveAndScaleFunctionsHolder.visibility = View.GONE
    }

    /**
     * Records the overlay's laid-out bounds as the baseline for both the reset button and the
     * offset computed for the final encode.
     */
    private fun captureEffectBounds() {
        effectX = getBinding().ivAnimationPlayer.x
        effectY = getBinding().ivAnimationPlayer.y
        effectWidth = getBinding().ivAnimationPlayer.width
        effectHeight = getBinding().ivAnimationPlayer.height
        scaleRatio = getBinding().ivAnimationPlayer.scaleX
    }

    @Throws(IOException::class)
    private fun preparePlayers() {
        val st = getBinding().textureViewPlayer.surfaceTexture
        val surface = Surface(st)

        videoPlayer = MediaPlayer().apply {
            setDataSource(this@PreviewSceneActivity, Uri.fromFile(File(audioVideoPath!!)))
            setSurface(surface)
            prepareAsync()
            isLooping = true
            setOnErrorListener { _, _, _ -> false }
            setOnPreparedListener {
                if (audioPlayer == null) {
                    playerStarted = true
                    videoPlayer?.start()
                    stopped = false
                    videoDuration = it.duration
                    startPlaybackProgressThread()
                }
            }
        }
        // The looping video's clock drives the frame index until prepareAudioPlayer switches it to
        // the audio player.
        activePlayer = videoPlayer
    }

    /**
     * Switches to separate-audio playback: the scene audio becomes the clock, its completion
     * restarts both players through playPreview, and the video stops looping and is muted so only
     * the separate track is heard.
     */
    private fun prepareAudioPlayer() {
        audioPlayer = MediaPlayer().apply {
            setDataSource(this@PreviewSceneActivity, Uri.fromFile(File(sceneAudioPath!!)))
            prepareAsync()
            setOnCompletionListener { playPreview() }
            videoPlayer?.isLooping = false
            videoPlayer?.setVolume(0f, 0f)
        }
        activePlayer = audioPlayer
    }

    /**
     * Posted so the player's laid-out size is known when the watermark is sized.
     */
    private fun showPreviewWatermark() {
        if (watermarkView != null) return
        getBinding().textureViewPlayer.post { this.createWatermarkImage() }
    }

    /**
     * Sizes the watermark from the player's long side: the width is 537/1280 of it, the height
     * keeps the 537:90 ratio, and the margin is 20/1280. A 1920-pixel player gives 805x134 with a
     * 30-pixel margin.
     */
    private fun createWatermarkImage() {
        watermarkView = ImageView(this)
        watermarkView!!.alpha = 0.7f
        val layoutParams: FrameLayout.LayoutParams = if (sceneConfig?.getOrientationType() == Effect.Orientation.VERTICAL) {
            val watermarkWidth: Int = getBinding().textureViewPlayer.height * 537 / 1280
            val watermarkHeight: Int = watermarkWidth * 90 / 537
            val margin: Int = getBinding().textureViewPlayer.height * 20 / 1280

            FrameLayout.LayoutParams(watermarkWidth, watermarkHeight).apply {
                topMargin = getBinding().textureViewPlayer.y.toInt() + margin
                leftMargin = margin + getBinding().textureViewPlayer.x.toInt()
            }
        } else {
            val watermarkWidth = getBinding().textureViewPlayer.width * 537 / 1280
            val watermarkHeight: Int = watermarkWidth * 90 / 537
            val margin: Int = getBinding().textureViewPlayer.height * 20 / 1280

            // The player is rotated, so its width lies along the screen height
            FrameLayout.LayoutParams(watermarkWidth, watermarkHeight).apply {
                // Centers on the turned player's box, then steps in by margin; with a 1920x1080
                // player on a 1080x2340 screen the top margin is (2340-1920)/2 + 16 = 226.
                topMargin = (AppHelper.getScreenHeight(this@PreviewSceneActivity) - getBinding().textureViewPlayer.width) / 2 + margin
                leftMargin = margin + (AppHelper.getScreenWidth(this@PreviewSceneActivity) - getBinding().textureViewPlayer.height) / 2
            }
        }

        getBinding().rootFrame.addView(watermarkView, layoutParams)
        Glide.with(this).load(AppUtils.getWatermarkPath(this)).transition(DrawableTransitionOptions.withCrossFade()).into(watermarkView!!)
    }

    /**
     * Called once setup is done; it needs the add-audio output at audioVideoPath and otherwise
     * only shows an error toast.
     */
    private fun preparePreview() {
        getBinding().textureViewPlayer.alpha = 1f
        if (File(audioVideoPath!!).exists()) {
            try {
                preparePlayers()
                autoPlayVideoCheck()
                // Only non-premium users see the watermark.
                if (!PremiumPrefs.isPremium(this)) showPreviewWatermark()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            Toast.makeText(applicationContext, getString(R.string.errorAdioAdd), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Restarts both players with the chosen offset. A positive delay starts the video that long
     * after the audio, from 0; a negative one starts both at once but seeks the video forward, so
     * -0.5 s starts it at 500 ms.
     */
    private fun playPreview() {
        stopped = false
        getBinding().ivAnimationPlayer.setImageBitmap(null)

        // The video is paused before seeking so it does not run ahead while the offset is set up.
        videoPlayer?.pause()

        if (audioDelaySeconds > 0f) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                videoPlayer?.seekTo(0L, MediaPlayer.SEEK_CLOSEST)
            } else {
                videoPlayer?.seekTo(0)
            }

            // The video stays hidden during the delay, so its first frame is not shown frozen.
            getBinding().textureViewPlayer.visibility = View.INVISIBLE

            // Video starts after the audio by the chosen delay
            CoroutineScope(Dispatchers.Main).launch {
                delay((audioDelaySeconds * 1000).toLong())
                // The video is started only if it is still not playing when the delay ends, so a
                // start that happened meanwhile is not repeated.
                if (videoPlayer != null && !videoPlayer!!.isPlaying) {
                    getBinding().textureViewPlayer.visibility = View.VISIBLE
                    videoPlayer?.start()
                }
            }
        } else {
            val absDelay = (abs(audioDelaySeconds) * 1000).toInt()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                videoPlayer?.seekTo(absDelay.toLong(), MediaPlayer.SEEK_CLOSEST)
            } else {
                videoPlayer?.seekTo(absDelay)
            }
            videoPlayer?.start()
        }

        // The audio always restarts from its beginning; all the offset is applied to the video.
        audioPlayer?.seekTo(0)
        audioPlayer?.start()

        // stopped was cleared above, so the frame loop can run again.
        startPlaybackProgressThread()
    }

    /**
     * A loop starts only when a player exists, no loop is already running and HD preview is on; an
     * OutOfMemoryError while starting the thread becomes an error toast.
     */
    private fun startPlaybackProgressThread() {
        try {
            if (activePlayer != null && !updatingPosition && hdPreview) {
                Thread { runPlaybackProgressLoop() }.start()
            }
        } catch (e: OutOfMemoryError) {
            CustomToast.makeToast(
                this,
                "Error: Out of memory! Please turn off HD Preview and Fast Mode in Settings",
                CustomToast.getLongDuration(), CustomToast.getErrorType(), false
            ).show()
        }
    }

    /**
     * Polls every 10 ms until stopped is set, and skips updates while paused or while the progress
     * ring is visible. updatingPosition stays true for the whole run so no second loop is started.
     */
    private fun runPlaybackProgressLoop() {
        while (!stopped) {
            updatingPosition = true
            try {
                if (activePlayer != null && !paused && getBinding().circularProgressView.visibility != View.VISIBLE) {
                    // Effect frames are rendered at 30 fps
                    currentFrame = activePlayer!!.currentPosition * 30 / 1000
                    postFrameUpdate()
                }
                Thread.sleep(10L)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        updatingPosition = false
    }

    /**
     * The loop runs off the main thread, so the ImageView update is posted to it.
     */
    private fun postFrameUpdate() {
        getBinding().ivAnimationPlayer.post { this.showCurrentFrameBitmap() }
    }

    /**
     * Ignores indexes outside the array, empty slots and recycled bitmaps, so a position past the
     * last frame leaves the previous image in place; any other error is logged and reported to
     * Crashlytics.
     */
    private fun showCurrentFrameBitmap() {
        try {
            if (frameBitmaps == null || currentFrame < 0 || currentFrame > frameBitmaps!!.size - 1 || frameBitmaps!![currentFrame] == null) return
            if (!frameBitmaps!![currentFrame]!!.isRecycled) getBinding().ivAnimationPlayer.setImageBitmap(
                frameBitmaps!![currentFrame]
            )
        } catch (ex: Exception) {
            ex.printStackTrace()
            FirebaseCrashlytics.getInstance().log("Error = " + ex.message)
            FirebaseCrashlytics.getInstance().recordException(ex)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        }
    }

    /**
     * Stops preview playback, frees most frame bitmaps and shows the save progress. In fast mode
     * the encode may already be running; otherwise it starts here.
     */
    private fun saveVideoProgress() {
        stopped = true

        audioPlayer?.pause()
        videoPlayer?.pause()
        releasePlayers()

        /** Clear Memory */
        for (i in frameBitmaps!!.indices) {
            if (i < currentFrame - 3 || i > currentFrame + 3) {
                if (frameBitmaps!![i] != null && !frameBitmaps!![i]!!.isRecycled) {
                    Logger.info(PreviewSceneActivity::class.java, "checkSaveVideoProgress | Recycle bitmap")
                    frameBitmaps!![i]!!.recycle()
                }
            }
        }
        System.gc()

        // In fast mode the encode started when the preview was ready is awaited, unless a change
        // cancelled it.
        if (fastModeCancelled || !AppHelper.getSettingEnabled(this, AppHelper.SettingMode.FastMode)) {
            startCreateFinalVideoEffect()
        }

        // A visible ring also makes togglePausePlayer and onBackPressed ignore input during
        // saving.
        getBinding().viewProgressBackground.visibility = View.VISIBLE
        getBinding().tvPercentProgress.visibility = View.VISIBLE

        getBinding().circularProgressView.setProgress(0, false)
        getBinding().circularProgressView.visibility = View.VISIBLE

        getBinding().btnCreateVideo.isEnabled = false
        getBinding().btnCreateVideo.alpha = 0.5f

        getBinding().btnShowDelayTimePicker.isEnabled = false
        getBinding().btnShowDelayTimePicker.alpha = 0.5f

        getBinding().btnMoveAndScaleEffect.isEnabled = false
        getBinding().btnMoveAndScaleEffect.alpha = 0.5f

        // The progress thread ends only when add-audio succeeds or the screen is destroyed.
        startCreateVideoProgressThread()
    }

    /**
     * Converts the overlay's on-screen placement into video pixels. A View scales around its
     * center, so its visible left edge lies (width - width*sx)/2 inside x; that inset plus the
     * move from the captured baseline is scaled by outputWidth/effectWidth.
     */
    private fun startCreateFinalVideoEffect() {
        val sx: Float = getBinding().ivAnimationPlayer.scaleX
        val scaledEffectWidth: Float = effectWidth * sx
        val scaledEffectHeight: Float = effectHeight * sx

        val oldEffectX: Float = getBinding().ivAnimationPlayer.x
        val oldEffectY: Float = getBinding().ivAnimationPlayer.y

        // The same ratio is used for both axes; with effectWidth 1080 and outputWidth 720 it is
        // 0.667.
        val oxRatioEffectVideo = outputWidth.toFloat() / effectWidth

        val oxPositionEffect: Float
        val oyPositionEffect: Float

        if (sceneConfig?.getOrientationType() == Effect.Orientation.VERTICAL) {
            // Example: sx 0.5 and a 100-pixel move right give ((1080-540)/2 + 100) * 0.667, about
            // 247 video pixels.
            oxPositionEffect = ((effectWidth - scaledEffectWidth) / 2f + oldEffectX - effectX) * oxRatioEffectVideo
            oyPositionEffect = ((effectHeight - scaledEffectHeight) / 2f + oldEffectY - effectY) * oxRatioEffectVideo
        } else {
            // The preview is rotated 90°, so screen axes are swapped against the video axes
            val rotatedOffset = ((effectHeight - scaledEffectHeight) / 2f + oldEffectX - effectX) * oxRatioEffectVideo
            oxPositionEffect = ((effectWidth - scaledEffectWidth) / 2f + oldEffectY - effectY) * oxRatioEffectVideo
            // The video y offset is the free space left after scaling minus the screen-x offset,
            // so it is measured from the opposite edge of the turned view.
            oyPositionEffect = (effectHeight - scaledEffectHeight) * oxRatioEffectVideo - rotatedOffset
        }

        Logger.log(
            PreviewSceneActivity::class.java, "startCreateFinalVideoEffect | "
                    + "oxPositionEffect = $oxPositionEffect, oyPositionEffect = $oyPositionEffect | "
                    + "scaleRatioEffect = $sx"
        )

        // The command takes the offsets, the scale, the output size, the delay and the HD flag;
        // its progress is tracked through sessionIdAddEffect.
        FfmpegCommands.executeCommand(
            FfmpegCommands.createEffect(
                mergedVideoPath,
                effectVideoPath,
                sceneFolderPath!!,
                oxPositionEffect,
                oyPositionEffect,
                sx,
                outputWidth,
                outputHeight,
                audioDelaySeconds,
                hdPreview),
            object : FfmpegCommands.FfmpegCallback {
                override fun onSessionId(sessionId: Long) {
                    sessionIdAddEffect = sessionId
                }

                override fun onComplete(session: Session) {
                    effectReturnCode = session.returnCode.value
                    if (effectReturnCode != ReturnCode.SUCCESS) {
                        Logger.log(javaClass, "startCreateFinalVideoEffect | CREATE FINAL VIDEO FFMPEG TASK FAILED")
                        // Failure stores -1, and no further step starts.
                        effectReturnCode = -1
                    } else {
                        Logger.log(javaClass, "startCreateFinalVideoEffect | CREATE FINAL VIDEO FFMPEG TASK DONE")
                        // A non-negative delay with HD preview on skips the trim and adds audio
                        // straight into sceneVideoPath; every other case trims first.
                        if (audioDelaySeconds >= 0f && isHdPreview()) {
                            addAudioToVideo(effectVideoPath!!, sceneVideoPath!!)
                        } else startTrimVideoWithEffect()
                    }
                }
            })
    }

    /**
     * Trims the effect output using the delay and the preview video's duration, then adds audio
     * into sceneVideoPath.
     */
    private fun startTrimVideoWithEffect() {
        val command = FfmpegCommands.cutVideoCommand(effectVideoPath, trimmedVideoPath, audioDelaySeconds, videoDuration)
        FfmpegCommands.executeCommand(command, object : FfmpegCommands.FfmpegCallback {
            override fun onSessionId(sessionId: Long) {
                sessionIdTrim = sessionId
            }

            override fun onComplete(session: Session) {
                trimReturnCode = session.returnCode.value
                if (trimReturnCode != ReturnCode.SUCCESS) {
                    Logger.log(javaClass, "startTrimVideoWithEffect | TRIM VIDEO WITH EFFECT TASK FAILED")
                    trimReturnCode = -1
                } else {
                    Logger.log(javaClass, "startTrimVideoWithEffect | TRIM VIDEO WITH EFFECT TASK DONE")
                    addAudioToVideo(trimmedVideoPath!!, sceneVideoPath!!)
                }
            }
        })
    }

    private fun startCreateVideoProgressThread() {
        Thread { runCreateVideoProgressLoop() }.start()
    }

    /**
     * Runs in three phases: a steady climb of 1% every 120 ms up to 40%; then either a quick 1%
     * every 40 ms to 100% when add-audio has already succeeded, or real progress from the frame
     * counters until it does. It then renames in reshoot mode and finishes.
     */
    private fun runCreateVideoProgressLoop() {
        Logger.log(javaClass, "startUpdateCreateVideoEffectProgress | RUN FAKE 80% PROGRESS FOR 4.8 seconds")
        while (getBinding().circularProgressView.progress < 40) {
            try {
                Thread.sleep(120L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            val progress = getBinding().circularProgressView.progress
            Logger.log(
                PreviewSceneActivity::class.java,
                "startUpdateCreateVideoEffectProgress | binding().circularProgressView.getProgress() = $progress"
            )
            updateCreateVideoProgress(getBinding().circularProgressView.progress + 1)
        }
        // This path is taken when a fast-mode encode finished while the preview was still open.
        if (audioReturnCode == ReturnCode.SUCCESS) {
            Logger.log(PreviewSceneActivity::class.java, "startUpdateCreateVideoEffectProgress | RUN FAKE 50% PROGRESS FOR 2s")
            while (getBinding().circularProgressView.progress < 100) {
                try {
                    Thread.sleep(40L)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                val progress = getBinding().circularProgressView.progress
                Logger.log(
                    PreviewSceneActivity::class.java,
                    "startUpdateCreateVideoEffectProgress | RUN FAKE 50% PROGRESS | binding().circularProgressView.getProgress() = $progress"
                )
                updateCreateVideoProgress(getBinding().circularProgressView.progress + 1)
            }
        } else {
            val delaySeconds = audioDelaySeconds
            // Weights of the trim and effect steps; adding audio always counts 10%
            val trimWeight = if (delaySeconds >= 0f) 0f else 0.1f
            val effectWeight = 0.9f - trimWeight
            // For 300 frames and a -0.5 s delay this is 315, the same cap the statistics callback
            // applies to trim frames.
            val trimTotalFrames = (totalFrames * (1 + abs(delaySeconds) / 10)).toInt()
            // The weighted frames left when the loop starts; for 300 frames, delay 0 and all
            // counters at 0 it is 300 * 0.9 + 300 * 0.1 = 300.
            val remainFrameProcess = ((totalFrames - effectFrames) * effectWeight + (trimTotalFrames - trimFrames) * trimWeight + (totalFrames - addAudioFrames) * 0.1f).toInt()
            Logger.log(
                PreviewSceneActivity::class.java,
                "startUpdateCreateVideoEffectProgress | RUN REAL PROGRESS | remainFrameProcess = $remainFrameProcess"
            )
            var lastProgress = 0
            // Waits until adding audio succeeds; if every retry fails, this thread ends when the
            // screen is destroyed.
            while (audioReturnCode != ReturnCode.SUCCESS) {
                if (destroyed) return
                try {
                    Thread.sleep(50L)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                if (audioDelaySeconds >= 0f) {
                    Logger.log(
                        PreviewSceneActivity::class.java,
                        "startUpdateCreateVideoEffectProgress | RUN REAL PROGRESS | currentFrameSessionAddEffect = "
                                + effectFrames + " | currentFrameSessionAddAudio = " + addAudioFrames
                    )
                } else {
                    Logger.log(
                        PreviewSceneActivity::class.java,
                        "startUpdateCreateVideoEffectProgress | RUN REAL PROGRESS | currentFrameSessionAddEffect = "
                                + effectFrames + " | currentFrameSessionTrimmedVideo = " + trimFrames + " | currentFrameSessionAddAudio = "
                                + addAudioFrames
                    )
                }
                if (remainFrameProcess > 0) {
                    // Weighted frames done are scaled onto the 60% above the first phase and
                    // capped at 59. Example: delay 0 and 150 effect frames give 135 done, 135 * 60
                    // / 300 = 27, so the ring shows 67.
                    val progressRemain = minOf(
                        maxOf(remainFrameProcess - (totalFrames - (effectFrames * effectWeight + addAudioFrames * 0.1f + trimFrames * trimWeight).toInt()), 1)
                                * 60 / remainFrameProcess, 59
                    )
                    // The ring is updated only when the value changes, which also keeps it from
                    // being re-posted every 50 ms.
                    if (progressRemain != lastProgress) {
                        Logger.log(
                            PreviewSceneActivity::class.java,
                            "startUpdateCreateVideoEffectProgress | RUN REAL PROGRESS | progressRemain = $progressRemain"
                        )
                        updateCreateVideoProgress(40 + progressRemain)
                        lastProgress = progressRemain
                    }
                }
            }
        }
        // The old scene file is deleted first so the reshoot output can take its name.
        if (reshootMode) {
            val sceneFile = AppUtils.getTempScenesFile(this, "$sceneIndex.mp4")
            File(sceneFile).delete()
            AppHelper.renameFile(sceneVideoPath!!, "$sceneIndex.mp4")
        }
        // Reaching 100 here means add-audio succeeded; a destroyed screen returned above without
        // finishing.
        updateCreateVideoProgress(100)
        Logger.log(PreviewSceneActivity::class.java, "startUpdateCreateVideoEffectProgress | CREATE FILE SUCCESSFUL!")
        onFinalVideoCreated()
    }

    /**
     * Padding keeps the text exactly four characters, " 5% ", " 45%" or "100%", so the stroke span
     * over 0 to 4 always fits.
     */
    private fun updateCreateVideoProgress(progress: Int) {
        runOnUiThread {
            val text = if (progress < 10) " $progress% " else if (progress < 100) " $progress%" else "$progress%"
            val span = StrokeSpan(Color.BLACK, 2f)
            val string = SpannableString(text)
            string.setSpan(span, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            getBinding().circularProgressView.setProgress(progress, false)
            getBinding().tvPercentProgress.text = string
        }
    }

    private fun startSetupPreviewProgressThread() {
        Thread { runSetupPreviewProgressLoop() }.start()
    }

    /**
     * Polls every 10 ms until add-audio has succeeded and the frame task reports 100, then ramps
     * the ring to 100 in 50 ms steps and calls onSetupPreviewDone on the UI thread.
     */
    private fun runSetupPreviewProgressLoop() {
        while (true) {
            if (destroyed) return
            if (audioReturnCode == ReturnCode.SUCCESS && progressTask?.progress == 100) {
                Logger.log(
                    PreviewSceneActivity::class.java,
                    "startUpdateSetupPreviewEffectProgress ======================================================="
                )
                Logger.log(PreviewSceneActivity::class.java, "startUpdateSetupPreviewEffectProgress | CREATE PREVIEW VIDEO DONE")
                Logger.log(
                    PreviewSceneActivity::class.java,
                    "startUpdateSetupPreviewEffectProgress | returnCodeAddAudio = $audioReturnCode"
                )
                Logger.log(
                    PreviewSceneActivity::class.java,
                    "startUpdateSetupPreviewEffectProgress | mTaskGetStopLoadCameraX.progress = ${progressTask!!.progress}"
                )
                // Clearing the task marks setup as finished; a fresh add-audio success afterwards
                // cannot be mistaken for this phase.
                progressTask = null
                while (getBinding().circularProgressView.progress < 100) {
                    try {
                        Thread.sleep(50L)
                    } catch (e: InterruptedException) {
                        e.printStackTrace()
                    }
                    runOnUiThread {
                        getBinding().circularProgressView.setProgress(getBinding().circularProgressView.progress + 1, false)
                    }
                }
                runOnUiThread { onSetupPreviewDone() }
                return
            }
            Logger.log(
                PreviewSceneActivity::class.java,
                "startUpdateSetupPreviewEffectProgress ======================================================="
            )
            Logger.log(
                PreviewSceneActivity::class.java,
                "startUpdateSetupPreviewEffectProgress | returnCodeAddAudio = $audioReturnCode"
            )
            Logger.log(
                PreviewSceneActivity::class.java,
                "startUpdateSetupPreviewEffectProgress | mTaskGetStopLoadCameraX.progress = ${progressTask!!.progress}"
            )
            // Join and rotate count only once their sessions have started, so a one-shot clip with
            // no rotation is not held back by steps it never runs.
            val joinTotal = if (sessionIdJoin != 0L) totalFrames else 0
            val rotateTotal = if (sessionIdRotate != 0L) totalFrames else 0
            val audioTotal = totalFrames
            Logger.log(
                PreviewSceneActivity::class.java,
                "startUpdateSetupPreviewEffectProgress | currentFrameSessionJoinVideos = $joinFrames"
            )
            Logger.log(
                PreviewSceneActivity::class.java,
                "startUpdateSetupPreviewEffectProgress | currentFrameSessionRotateVideo = $rotateFrames"
            )
            Logger.log(
                PreviewSceneActivity::class.java,
                "startUpdateSetupPreviewEffectProgress | currentFrameSessionAddAudio = $addAudioFrames"
            )
            // Weighted sum of the FFmpeg steps and the frame loading task
            val doneFrames = joinFrames + rotateFrames * 100 + addAudioFrames / 100
            val progress = (doneFrames + progressTask!!.progress * 100) * 100 / (joinTotal + rotateTotal * 100 + audioTotal / 100 + 10000)
            // The ring only moves forward, even if a counter drops when a new session begins.
            if (progress > getBinding().circularProgressView.progress) {
                Logger.log(PreviewSceneActivity::class.java, "startUpdateSetupPreviewEffectProgress | progress = $progress")
                runOnUiThread { getBinding().circularProgressView.setProgress(progress, false) }
            }
            try {
                Thread.sleep(10L)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Enables the controls, starts preview playback and, in fast mode, starts the final encode at
     * once.
     */
    private fun onSetupPreviewDone() {
        getBinding().circularProgressView.setProgress(100, false)
        getBinding().circularProgressView.visibility = View.INVISIBLE
        getBinding().spinKit.visibility = View.GONE
        getBinding().btnCreateVideo.isEnabled = true
        getBinding().btnCreateVideo.alpha = 1f
        getBinding().btnShowDelayTimePicker.isEnabled = true
        getBinding().btnShowDelayTimePicker.alpha = 1f
        getBinding().btnMoveAndScaleEffect.isEnabled = true
        getBinding().btnMoveAndScaleEffect.alpha = 1f
        // The preview's add-audio state is cleared so the final encode's add-audio step is tracked
        // from scratch.
        audioReturnCode = 1
        addAudioFrames = 0
        sessionIdAddAudio = 0L
        // Move/scale is offered only with HD preview, where the frame overlay is drawn.
        getBinding().btnMoveAndScaleEffect.visibility = if (!hdPreview) View.INVISIBLE else View.VISIBLE
        preparePreview()
        if (AppHelper.getSettingEnabled(this, AppHelper.SettingMode.FastMode)) {
            startCreateFinalVideoEffect()
        }
    }

    /**
     * Adds the scene audio to videoInput, writing videoOutput. Success needs both a SUCCESS return
     * code and an existing output file; otherwise the session is cancelled and the call repeats,
     * up to three retries, after which the failure dialog is shown.
     */
    private fun addAudioToVideo(videoInput: String, videoOutput: String) {
        FfmpegCommands.executeCommand(
            FfmpegCommands.addAudioToVideo(videoInput, sceneAudioPath!!, videoOutput, applicationContext),
            object : FfmpegCommands.FfmpegCallback {
                override fun onSessionId(sessionId: Long) {
                    sessionIdAddAudio = sessionId
                }

                override fun onComplete(session: Session) {
                    if (File(videoOutput).exists()) {
                        if (session.returnCode.value == ReturnCode.SUCCESS) {
                            // Only this line sets audioReturnCode to SUCCESS, which ends whichever
                            // progress loop is waiting.
                            audioReturnCode = ReturnCode.SUCCESS
                            Logger.log(javaClass, "taskAddAudioToVideo | returnCodeAddAudio = $audioReturnCode")
                            return
                        }
                    }

                    Logger.log(javaClass,
                        "taskAddAudioToVideo | add audio to video failed: checkTime = $checkTime"
                    )

                    if (checkTime < 3) {
                        checkTime++
                        FFmpegKit.cancel(session.sessionId)
                        addAudioToVideo(videoInput, videoOutput)
                    } else {
                        // The counter is reset so a later add-audio run starts with three fresh
                        // retries.
                        checkTime = 0
                        runOnUiThread { this@PreviewSceneActivity.onAddAudioFailed() }
                    }
                }
            }
        )
    }

    /**
     * Hides the progress so onBackPressed, called from the dialog, offers the reshoot dialog
     * instead of ignoring the press.
     */
    private fun onAddAudioFailed() {
        getBinding().circularProgressView.visibility = View.INVISIBLE
        getBinding().spinKit.visibility = View.GONE

        val dialog = CustomDialog(this, sceneConfig!!.getOrientationType() == Effect.Orientation.HORIZONTAL)
        dialog.setTitle(getString(R.string.error)).setMessage(getString(R.string.errorAdioAdd)).showConfirmButtonOnly(true)
            .setConfirmClickListener {
                dialog.dismiss()
                onBackPressed()
            }.show()
    }

    /**
     * Concatenates the clips into joined.mp4, then orients it: vertical with lensFacing 0 is
     * rotated with mode -1 and flipped, other vertical footage goes straight to add-audio, and
     * horizontal footage is rotated with mode 2 and flipped only when lensFacing is 0.
     */
    private fun mergeMultiShotVideos(videoPaths: ArrayList<String>) {
        val joined = AppUtils.getTempVideoFile(this, "joined.mp4")
        val groupPartsCmd = FfmpegCommands.concatCommand(this, videoPaths, joined)
        FfmpegCommands.executeCommand(groupPartsCmd, object : FfmpegCommands.FfmpegCallback {
            override fun onSessionId(sessionId: Long) {
                sessionIdJoin = sessionId
            }

            override fun onComplete(session: Session) {
                // The join is marked successful on completion without reading the session's return
                // code.
                joinReturnCode = ReturnCode.SUCCESS
                if (sceneConfig!!.getOrientationType() == Effect.Orientation.VERTICAL) {
                    if (lensFacing == 0) rotateAndFlipVideo(joined, true, -1)
                    else {
                        mergedVideoPath = joined
                        addAudioToVideo(mergedVideoPath!!, audioVideoPath!!)
                    }
                } else {
                    if (lensFacing == 0) rotateAndFlipVideo(joined, true, 2)
                    else rotateAndFlipVideo(joined, false, 2)
                }
            }
        })
    }

    /**
     * Writes to one fixed temp file, which becomes mergedVideoPath for the effect encode after
     * audio is added into audioVideoPath.
     */
    private fun rotateAndFlipVideo(path: String, flipHorizontal: Boolean, rotateMode: Int) {
        val rotatedFlipped = AppUtils.getTempVideoFile(this, "rotated_flipped_video.mp4")
        val rotateCmd = FfmpegCommands.rotateVideoCameraX(path, rotatedFlipped, flipHorizontal, rotateMode)
        FfmpegCommands.executeCommand(rotateCmd, object : FfmpegCommands.FfmpegCallback {
            override fun onSessionId(sessionId: Long) {
                sessionIdRotate = sessionId
            }

            override fun onComplete(session: Session) {
                rotateReturnCode = ReturnCode.SUCCESS
                mergedVideoPath = rotatedFlipped
                addAudioToVideo(mergedVideoPath!!, audioVideoPath!!)
            }
        })
    }

    /**
     * Non-null from onCreate onward; nothing here clears binding.
     */
    private fun getBinding(): PreviewSceneBinding {
        return binding!!
    }

    /**
     * Locks the controls and starts the frame-loading task and the setup progress thread before
     * the first FFmpeg command, so progress is polled from the start.
     */
    private fun mergeRecordedVideosWithCameraX(videoPaths: ArrayList<String>) {
        getBinding().circularProgressView.visibility = View.VISIBLE
        getBinding().spinKit.visibility = View.VISIBLE
        getBinding().btnCreateVideo.isEnabled = false
        getBinding().btnCreateVideo.alpha = 0.5f
        getBinding().btnShowDelayTimePicker.isEnabled = false
        getBinding().btnShowDelayTimePicker.alpha = 0.5f
        getBinding().btnMoveAndScaleEffect.isEnabled = false
        getBinding().btnMoveAndScaleEffect.alpha = 0.5f

        progressTask = StopLoadCameraTask(this, totalFrames, sceneFolderPath, null)
        progressTask!!.execute()
        startSetupPreviewProgressThread()

        // A single clip skips the join: lensFacing 0 is always flipped (mode -1 for vertical, 2
        // for horizontal); otherwise only horizontal clips are rotated, and vertical ones go
        // straight to add-audio.
        if (videoPaths.size == 1) {
            Logger.info(PreviewSceneActivity::class.java, "mergeRecordedVideosWithCameraX | ONE-SHOT")
            // One shot videos.
            if (lensFacing == 0) {
                rotateAndFlipVideo(videoPaths[0], true, if (sceneConfig!!.getOrientationType() == Effect.Orientation.VERTICAL) -1 else 2)
            } else {
                if (sceneConfig!!.getOrientationType() == Effect.Orientation.HORIZONTAL) rotateAndFlipVideo(videoPaths[0], false, 2)
                else {
                    mergedVideoPath = videoPaths[0]
                    addAudioToVideo(mergedVideoPath!!, audioVideoPath!!)
                }
            }
        } else {
            Logger.info(PreviewSceneActivity::class.java, "mergeRecordedVideosWithCameraX | MUTIL-SHOT")
            // Combine video parts.
            mergeMultiShotVideos(videoPaths)
        }
    }

    /**
     * With totalRecordVideos 3 the paths are video1.mp4, video2.mp4 and video3.mp4 in the temp
     * video folder; whether they exist is not checked here.
     */
    private fun collectRecordedVideos() {
        val rawVideoPaths = ArrayList<String>()
        for (index in 0..<totalRecordVideos) rawVideoPaths.add(AppUtils.getTempVideoDir(this) + "/video" + (index + 1) + ".mp4")
        mergeRecordedVideosWithCameraX(rawVideoPaths)
    }

    /**
     * Reopens recording for the same scene and keeps the reshoot flag; this screen finishes.
     */
    private fun goToRecordVideo() {
        val intent = Intent(this, RecordVideoActivity::class.java)
        intent.putExtra("KEY_PATH_FOLDER_MOVIE", movieFolderPath)
        intent.putExtra("KEY_CURRENT_SCENE", sceneIndex)
        intent.putExtra("KEY_IS_RESHOOT_MODE", reshootMode)
        intent.putExtra("KEY_FROM_PREVIEW_SCREEN", true)
        intent.putExtra(getString(R.string.key_data), sceneConfig)
        startActivity(intent)
        finish()
    }

    /**
     * Normal mode moves on to recording scene sceneIndex + 1 until sceneIndex equals
     * totalPreviewVideos; the last scene, and any reshoot, opens the movie preview.
     */
    private fun goToTheNextScene() {
        Logger.log(PreviewSceneActivity::class.java, "goToTheNextScene")
        if (sceneIndex != totalPreviewVideos && !reshootMode) {
            val nextIntent = Intent(this, RecordVideoActivity::class.java)
            nextIntent.putExtra("KEY_PATH_FOLDER_MOVIE", movieFolderPath)
            nextIntent.putExtra("KEY_CURRENT_SCENE", sceneIndex + 1)
            nextIntent.putExtra(getString(R.string.key_data), sceneConfig)
            startActivity(nextIntent)
        } else {
            val previewIntent = Intent(this, PreviewMovieActivity::class.java)
            previewIntent.putExtra("KEY_PATH_FOLDER_MOVIE", movieFolderPath)
            previewIntent.putExtra(getString(R.string.key_data), sceneConfig)
            startActivity(previewIntent)
        }
        finish()
    }

    /**
     * Called from the progress thread; stopping flags the frame loop and the dialog is moved onto
     * the UI thread.
     */
    private fun onFinalVideoCreated() {
        stopped = true
        AppHelper.clearMovieFilesInBackground(this)
        runOnUiThread { showFinishDialog() }
    }

    /**
     * When the screen is not paused it moves on at once; when it is paused a finish dialog is
     * built, whose dismissal moves on, and it is shown only if the screen is not destroyed.
     */
    private fun showFinishDialog() {
        releasePlayers()
        if (!paused) {
            goToTheNextScene()
        } else {
            val dialog = CustomDialog(this, sceneConfig!!.getOrientationType() == Effect.Orientation.HORIZONTAL)
            dialog.setTitle(getString(R.string.done))
                .setMessage(getString(R.string.finishAddEffect)).showConfirmButtonOnly(true)
                .setConfirmClickListener { dialog.dismiss() }
            dialog.setOnDismissListener { goToTheNextScene() }
            if (!destroyed) {
                dialog.show()
            }
        }
    }

    /**
     * Each reference is set to null after release, so later calls skip the released players.
     */
    private fun releasePlayers() {
        audioPlayer?.stop()
        audioPlayer?.release()
        audioPlayer = null
        videoPlayer?.stop()
        videoPlayer?.release()
        videoPlayer = null
        activePlayer = null
    }

    /**
     * Pauses, blanks the overlay and locks the controls for one second, then restarts with
     * playPreview. The first call also creates the audio player before the delayed restart runs,
     * since the coroutine body is dispatched later on the main thread.
     */
    private fun resetAnimationPlayer() {
        audioPlayer?.pause()
        videoPlayer?.pause()
        stopped = true
        getBinding().ivAnimationPlayer.setImageBitmap(null)
        getBinding().ivAnimationPlayer.visibility = View.INVISIBLE
        getBinding().textureViewPlayer.visibility = View.INVISIBLE
        getBinding().btnCreateVideo.isEnabled = false
        getBinding().btnShowDelayTimePicker.isEnabled = false
        getBinding().btnMoveAndScaleEffect.isEnabled = false
        getBinding().spinKit.visibility = View.VISIBLE
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000L)
            getBinding().spinKit.visibility = View.GONE
            getBinding().btnCreateVideo.isEnabled = true
            getBinding().btnShowDelayTimePicker.isEnabled = true
            getBinding().btnMoveAndScaleEffect.isEnabled = true
            getBinding().textureViewPlayer.visibility = View.VISIBLE
            getBinding().ivAnimationPlayer.visibility = View.VISIBLE
            playPreview()
        }
        // audioPlayer is null only before the first delay change, so that is the only time a
        // fast-mode encode is cancelled from here.
        if (audioPlayer == null) {
            prepareAudioPlayer()
            cancelFastModeTask()
        }
    }

    /**
     * Runs at most once. It cancels every FFmpeg session, clears the add-audio state and deletes
     * the partial effect and scene outputs, so saveVideoProgress starts a fresh encode.
     */
    private fun cancelFastModeTask() {
        if (fastModeCancelled) return
        fastModeCancelled = true

        FFmpegKit.cancel()
        // An add-audio success of the cancelled encode must not end the next one's wait.
        audioReturnCode = 1

        if (File(effectVideoPath!!).exists()) {
            File(effectVideoPath!!).delete()
        }
        if (File(sceneVideoPath!!).exists()) {
            File(sceneVideoPath!!).delete()
        }

        Logger.info(PreviewSceneActivity::class.java, "cancelCreateFinalVideoInFastMode")
    }

    /**
     * Ignored while the progress ring is visible. After a delay is applied both players follow the
     * audio player's state; before that only the video is toggled.
     */
    private fun togglePausePlayer() {
        if (getBinding().circularProgressView.visibility == View.VISIBLE) return
        if (syncPlayback) {
            if (audioPlayer != null) {
                if (audioPlayer!!.isPlaying) {
                    audioPlayer?.pause()
                    videoPlayer?.pause()
                } else {
                    audioPlayer?.start()
                    videoPlayer?.start()
                }
            }
        } else {
            if (videoPlayer != null) {
                if (videoPlayer!!.isPlaying) {
                    videoPlayer?.pause()
                } else {
                    videoPlayer?.start()
                }
            }
        }
    }

    /**
     * Fallback in case onPrepared did not start playback within a second; it starts both players
     * and the frame loop itself.
     */
    private fun autoPlayVideoCheck() {
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000L)
            if (!playerStarted) {
                videoPlayer?.start()
                audioPlayer?.start()
                startPlaybackProgressThread()
                Logger.info(javaClass, "checkPlayerAutoPlayVideo | Need to start video MANUALLY")
            } else {
                Logger.info(javaClass, "checkPlayerAutoPlayVideo | Player Auto Start Already!")
            }
        }
    }

    /**
     * Confirming deletes the scene file on a background thread and reopens recording; the negative
     * button is the highlighted one.
     */
    private fun showReshootDialog() {
        val dialog = CustomDialog(this, sceneConfig!!.getOrientationType() == Effect.Orientation.HORIZONTAL)
        dialog.setPositiveText(getString(R.string.txtBtnReshoot))
        dialog.setNegativeText(getString(R.string.txtBtnClose))
        dialog.setTitle(getString(R.string.not_saved))
            .setMessage(getString(R.string.mes_reshoot)).highlightButton(CustomDialog.ButtonType.NEGATIVE)
            .setPositiveClickListener {
                dialog.dismiss()
                Thread { deleteSceneFile() }.start()
                goToRecordVideo()
            }
            .setNegativeClickListener { dialog.dismiss() }.show()
    }

    private fun deleteSceneFile() {
        if (AppHelper.fileExists(sceneVideoPath)) {
            File(sceneVideoPath!!).delete()
        }
    }

    /**
     * Hides the playback controls while move/scale is open; hideMoveAndScaleMode shows them again.
     * The tutorial image matches the scene orientation.
     */
    private fun showTutorialOrTips() {
        getBinding().btnSetStateMedia.visibility = View.GONE
        getBinding().btnCreateVideo.visibility = View.GONE
        getBinding().llBottomControls.visibility = View.GONE

        if (AppHelper.isTutorialMoveAndScaleEffect(this)) {
            getBinding().llTutorialMoveAndScaleEffectHolder.visibility = View.VISIBLE
            if (sceneConfig?.getOrientationType() == Effect.Orientation.VERTICAL) Glide.with(this).load(R.drawable.tutorial_move_and_scale_effect_vertical).into(getBinding().ivTutorialMoveAndScaleEffect)
            else Glide.with(this).load(R.drawable.tutorial_move_and_scale_effect_horizontal).into(getBinding().ivTutorialMoveAndScaleEffect)
        } else enterMoveAndScaleMode()
    }

    /**
     * The dialog cannot be cancelled; confirming marks it as shown so it appears only once.
     */
    private fun showChangeSettingsDialog() {
        if (AppHelper.isFirstTimeShowSettingsWarning(this)) {
            val dialog = CustomDialog(this, sceneConfig!!.getOrientationType() == Effect.Orientation.HORIZONTAL)
            dialog.setMessage(getString(R.string.mes_change_settings)).setTitle(getString(R.string.title_change_settings))
                .showConfirmButtonOnly(true).setConfirmText("UNDERSTAND").setCancelable(false)
                .setCanceledOnTouchOutside(false).setConfirmClickListener {
                    AppHelper.markSettingsWarningShown(this@PreviewSceneActivity)
                    dialog.dismiss()
                }.show()
        }
    }

    /**
     * Opening the picker disables the create button until the picker is applied or closed; "do not
     * show again" skips this warning next time.
     */
    private fun showDelayTimeWarning() {
        if (AppHelper.isWarningDelayTimeAvailable(this)) {
            val dialog = CustomDialog(this, sceneConfig!!.getOrientationType() == Effect.Orientation.HORIZONTAL)
            dialog.setDoNotShowAgainVisible(true)
            dialog.setTitle(getString(R.string.title_warning_delay_time)).setMessage(getString(R.string.mes_warning_delay_time))
            dialog.setPositiveClickListener {
                dialog.dismiss()
                if (dialog.isDoNotShowAgainChecked()) AppHelper.setWarningDelayTimeAvailable(applicationContext, false)
                getBinding().llDelayTimePickerFrame.visibility = View.VISIBLE
                getBinding().btnCreateVideo.isEnabled = false
            }
            dialog.setNegativeClickListener { dialog.dismiss() }
            dialog.setPositiveText(getString(R.string.txt_apply))
            dialog.setNegativeText(getString(R.string.txt_cancel))
            dialog.show()
        } else {
            getBinding().llDelayTimePickerFrame.visibility = View.VISIBLE
            getBinding().btnCreateVideo.isEnabled = false
        }
    }

    /**
     * Same warning flow as the delay picker, leading to the tutorial or straight into move/scale
     * mode.
     */
    private fun showMoveScaleWarning() {
        if (AppHelper.isWarningMoveAndScaleEffect(this)) {
            val dialog = CustomDialog(this, sceneConfig!!.getOrientationType() == Effect.Orientation.HORIZONTAL)
            dialog.setDoNotShowAgainVisible(true)
            dialog.setTitle(getString(R.string.title_warning_move_and_scale_effect)).setMessage(
                getString(R.string.mes_warning_move_and_scale_effect))
            dialog.setPositiveClickListener {
                dialog.dismiss()
                if (dialog.isDoNotShowAgainChecked()) AppHelper.setWarningMoveAndScaleEffect(applicationContext, false)
                showTutorialOrTips()
            }
            dialog.setNegativeClickListener { dialog.dismiss() }
            dialog.setPositiveText(getString(R.string.txt_apply))
            dialog.setNegativeText(getString(R.string.txt_cancel))
            dialog.show()
        } else showTutorialOrTips()
    }

    /**
     * Saves the overlay state for cancel and blinks the mode label forever until
     * hideMoveAndScaleMode clears it. The stroke span covers characters 0 to 17, so the label
     * string must be at least that long.
     */
    private fun enterMoveAndScaleMode() {
        getBinding().flMoveAndScaleFunctionsHolder.visibility = View.VISIBLE

        savedX = getBinding().ivAnimationPlayer.x
        savedY = getBinding().ivAnimationPlayer.y
        savedScale = getBinding().ivAnimationPlayer.scaleX

        val anim: Animation = AlphaAnimation(1.0f, 0.0f)
        anim.duration = 1000L
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        getBinding().tvMoveScaleMode.startAnimation(anim)

        val strokeSpan = StrokeSpan(Color.WHITE, 3f)
        val s = SpannableString(getString(R.string.txt_move_and_scale_mode))
        s.setSpan(strokeSpan, 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        getBinding().tvMoveScaleMode.text = s
    }

    private fun hideMoveAndScaleMode() {
        getBinding().flMoveAndScaleFunctionsHolder.visibility = View.GONE
        getBinding().tvMoveScaleMode.clearAnimation()
        getBinding().btnSetStateMedia.visibility = View.VISIBLE
        getBinding().btnCreateVideo.visibility = View.VISIBLE
        getBinding().llBottomControls.visibility = View.VISIBLE
    }

    /**
     * Clearing paused lets the frame loop resume updates.
     */
    override fun onResume() {
        super.onResume()
        paused = false
        System.gc()
    }

    /**
     * Both players are paused here, but only togglePausePlayer or playPreview restart them.
     */
    override fun onPause() {
        paused = true
        audioPlayer?.pause()
        videoPlayer?.pause()
        super.onPause()
    }

    /**
     * Back never finishes the screen directly: it closes an open picker, keeping the applied
     * delay, or else offers the reshoot dialog when no progress is showing.
     */
    override fun onBackPressed() {
        if (getBinding().llDelayTimePickerFrame.visibility == View.VISIBLE) {
            getBinding().btnCreateVideo.isEnabled = true
            getBinding().btnShowDelayTimePicker.isEnabled = true
            getBinding().btnMoveAndScaleEffect.isEnabled = true

            getBinding().llDelayTimePickerFrame.visibility = View.GONE

            getBinding().npDelayTime.value = delayIndex
            return
        }
        if (getBinding().circularProgressView.visibility != View.VISIBLE) {
            showReshootDialog()
        }
    }

    /**
     * Setting both flags first ends the polling threads; running FFmpeg sessions are cancelled and
     * the statistics callback is removed before the players and bitmaps are freed.
     */
    override fun onDestroy() {
        stopped = true
        destroyed = true

        FFmpegKit.cancel()
        FFmpegKitConfig.enableStatisticsCallback(null)
        AppHelper.clearMovieFilesInBackground(this)
        releasePlayers()

        for (bitmap in frameBitmaps!!) {
            if (bitmap != null && !bitmap.isRecycled) {
                Logger.info(PreviewSceneActivity::class.java, "onDestroy | Recycle bitmap")
                bitmap.recycle()
            }
        }
        System.gc()

        super.onDestroy()
    }

    /**
     * Drags the touched view with one finger and scales it with two; scale changes come from
     * ScaleGestureDetector and position changes from raw screen coordinates.
     */
    class PinchZoomTouchListener(context: Context) : View.OnTouchListener {
        private val scaleDetector: ScaleGestureDetector

        private var targetView: View? = null
        private var scaling = false
        private var startX = 0f
        private var startY = 0f
        private var pointerId: Int? = null

        init {
            scaleDetector = ScaleGestureDetector(
                context,
                object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    override fun onScale(detector: ScaleGestureDetector): Boolean {
                        val scaleFactor = detector.scaleFactor
                        // Each gesture step multiplies the current scale, so 1.0 followed by a
                        // factor of 1.1 gives 1.1; no bounds are applied here.
                        targetView?.scaleX = targetView?.scaleX?.times(scaleFactor) ?: 1f
                        targetView?.scaleY = targetView?.scaleY?.times(scaleFactor) ?: 1f

                        return true
                    }
                }
            )
        }

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // The target is taken from each event, so one listener can serve any view it is
            // attached to.
            targetView = v
            scaleDetector.onTouchEvent(event)

            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    pointerId = event.getPointerId(0)
                    // Stores the offset from the finger to the view; with x 100 and rawX 300 it is
                    // -200, so moving the finger to 350 puts the view at 150 without a jump.
                    startX = v.x - event.rawX
                    startY = v.y - event.rawY
                    scaling = false
                }

                // Once a second finger is down, dragging is blocked until every finger lifts and a
                // new ACTION_DOWN arrives.
                MotionEvent.ACTION_POINTER_DOWN -> {
                    scaling = true
                }

                MotionEvent.ACTION_MOVE -> {
                    // Moves only with a single finger; once a second finger goes down, moving
                    // stops until all fingers lift.
                    if (scaling || pointerId == null || event.pointerCount != 1) return true
                    val newX = event.rawX + startX
                    val newY = event.rawY + startY
                    v.x = newX
                    v.y = newY
                }

                // Lifting any finger clears the pointer id, so a remaining finger cannot drag
                // until the next ACTION_DOWN.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP, MotionEvent.ACTION_CANCEL -> {
                    pointerId = null
                    scaling = false
                }
            }
            // Every event is consumed, so the view under the overlay receives no touches.
            return true
        }
    }

    /**
     * Returns the live array, not a copy.
     */
    fun getFrameBitmaps(): Array<Bitmap?>? {
        return frameBitmaps
    }

    fun isHdPreview(): Boolean {
        return hdPreview
    }

    /**
     * Sets the flag read by the frame loop, the move/scale button visibility and the choice of
     * final audio path; a change affects only later checks.
     */
    fun setHdPreview(hdPreview: Boolean) {
        this.hdPreview = hdPreview
    }
}
