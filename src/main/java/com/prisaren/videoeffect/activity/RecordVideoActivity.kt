/*
 * Reads the movie folder and scene number from the intent, takes the scene's length from its count
 * of effect frames, and binds a CameraX preview plus one VideoCapture use case. Each take records
 * to its own raw file while a main-thread tick moves the progress bar and tutorial image and stops
 * the take once the scene is full. When CameraX finalizes a take, FFmpeg cuts it to its measured
 * length, and after the last cut with the scene full the preview screen opens. These callbacks
 * share takeLengthsMs, trimmedTakes and recording, all on the main thread.
 */
package com.prisaren.videoeffect.activity

import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.widget.SeekBar
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.core.content.ContextCompat
import app.databinding.RecordVideoBinding
import app.model.Effect
import app.model.TutorialItem
import app.ui.AppHelper
import app.ui.AppUtils
import app.ui.FfmpegCommands
import app.ui.Logger
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Session
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.prisaren.vfx.movie.editor.R
import dialogs.CustomDialog
import java.io.File
import java.util.Locale

/**
 * Films the takes of one scene through the camera until they add up to the scene's length, cuts
 * them to that length and opens PreviewSceneActivity with them.
 */
class RecordVideoActivity : BaseActivity() {
    private var _binding: RecordVideoBinding? = null
    val binding: RecordVideoBinding
        get() = _binding!!

    /**
     * The bound camera; ZoomSeekBarListener sets its exposure.
     */
    var camera: Camera? = null

    private var effect: Effect? = null
    private var folderMoviePath: String? = null
    private var folderScenePath: String? = null
    /**
     * Scene number, 1 unless the intent gives one; it picks both the effect folder and the
     * tutorial video.
     */
    private var currentScene = 1
    private var isReshootMode = false
    private var isFromPreviewScreen = false
    /**
     * Count of effect frames in the scene folder; sceneDurationMs is derived from it.
     */
    private var totalFrames = 0
    private var totalScenes = 0
    private var sceneDurationMs = 0L

    /**
     * Back lens by default; passed on to the preview screen as KEY_IS_LENS_FACING.
     */
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    private var cameraProvider: ProcessCameraProvider? = null
    /**
     * A single use case kept for the activity's life and rebound on each bindCamera, so every take
     * of the scene goes through the same Recorder.
     */
    private val videoCapture = VideoCapture.withOutput(Recorder.Builder().build())
    /**
     * Non-null from startRecording until stopRecording; the record, camera-switch, reshoot,
     * tutorial-video and back paths check it to act only while idle.
     */
    private var recording: Recording? = null
    /**
     * Uses elapsedRealtime, so wall-clock changes do not distort take lengths.
     */
    private var takeStartedAt = 0L

    /** Length of each finished take, in recording order. */
    private val takeLengthsMs = ArrayList<Long>()
    /**
     * Takes that FFmpeg cut successfully; compared with takeLengthsMs.size so the preview waits
     * for the last cut.
     */
    private var trimmedTakes = 0
    private var countdownSeconds = 0
    private var isGuidedStyle = true
    private var tutorialItems = ArrayList<TutorialItem>()
    private var tutorialPlayer: MediaPlayer? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Covers finished takes only; the running take joins the list in stopRecording.
     */
    private val recordedMs: Long
        get() = takeLengthsMs.sum()

    /**
     * Runs every PROGRESS_STEP_MS on the main handler while a take runs; with 2000 ms already
     * recorded, a 3000 ms scene and 1000 ms elapsed, the sum reaches 3000 and the take stops.
     */
    private val progressTick = object : Runnable {
        override fun run() {
            val elapsed = SystemClock.elapsedRealtime() - takeStartedAt
            binding.progressBar.progress = (recordedMs + elapsed).toInt()
            if (isGuidedStyle) showTutorialImageAt(recordedMs + elapsed)
            if (recordedMs + elapsed >= sceneDurationMs) stopRecording()
            else handler.postDelayed(this, PROGRESS_STEP_MS)
        }
    }

    /**
     * The extras are read before setupViews because the views use the scene length, scene count
     * and tutorial items; the camera binds asynchronously, so it may become ready only after this
     * returns.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        _binding = RecordVideoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        readIntentExtras()
        setupViews()
        setupListeners()
        startCamera()
        // Deletes raw and cut files left in the temp folder, so take numbering and file names
        // start fresh at 1.
        clearTakes()
        // The tutorial video takes precedence over auto recording, which then starts from
        // closeTutorialVideo; returning from the preview screen skips the video.
        if (!isFromPreviewScreen && AppHelper.isTutorialVideoAvailable(this)) showTutorialVideo()
        else if (AppHelper.isAutoRecordEnabled(this)) startCountdownThenRecord()
    }

    private fun readIntentExtras() {
        effect = intent.getSerializableExtra(getString(R.string.key_data)) as Effect?
        folderMoviePath = intent.getStringExtra("KEY_PATH_FOLDER_MOVIE")
        currentScene = intent.getIntExtra("KEY_CURRENT_SCENE", 1)
        isReshootMode = intent.getBooleanExtra("KEY_IS_RESHOOT_MODE", false)
        isFromPreviewScreen = intent.getBooleanExtra("KEY_FROM_PREVIEW_SCREEN", false)

        // Scene folders are numbered with two digits: effects/scene01, videos/scene01.mp4.
        folderScenePath = "$folderMoviePath/effects/${sceneName()}"
        // The effect frames d1.png..dN.png run at 30 per second, so they give the scene's length.
        totalFrames = File(folderScenePath!!).listFiles { _, name -> name.matches(Regex("d\\d+\\.png")) }?.size ?: 0
        // For example 90 frames give 3000 ms; with no frames the length is 0, and startRecording
        // returns at once because recordedMs is already 0.
        sceneDurationMs = totalFrames * 1000L / 30
        // A missing videos folder makes listFiles return null, so the count falls back to 0.
        totalScenes = File("$folderMoviePath/videos").listFiles { _, name -> name.endsWith(".mp4") }?.size ?: 0
        tutorialItems = AppUtils.loadTutorialList(folderScenePath!!)
        Logger.info(javaClass, "scene = $currentScene | frames = $totalFrames | scenes = $totalScenes")
    }

    /**
     * Locale.US keeps the digits ASCII; scene 3 gives scene03.
     */
    private fun sceneName() = String.format(Locale.US, "scene%02d", currentScene)

    private fun setupViews() {
        binding.tvCurrentScene.text = currentScene.toString()
        binding.tvCurrentSceneText.text = "SCENE $currentScene / $totalScenes"
        // The bar counts milliseconds, so the tick's sums go into it directly.
        binding.progressBar.max = sceneDurationMs.toInt()
        binding.progressBar.progress = 0
        binding.btnStopRecord.visibility = View.GONE
        binding.tvCountdownTimer.visibility = View.GONE
        binding.seekBarBrightnessWrapper.visibility = View.GONE
        binding.seekBarOpacityWrapper.visibility = View.GONE
        binding.flOpacityContainer.visibility = View.GONE
        binding.textureViewTutorial.visibility = View.GONE
        binding.btnCloseTutorialVideo.visibility = View.GONE
        binding.cbDoNotShowAgain.visibility = View.GONE
        binding.seekBarOpacity.max = 100
        binding.seekBarOpacity.progress = 50
        binding.flAlpha.alpha = 0.5f
        binding.seekBarBrightness.max = 100
        binding.seekBarBrightness.progress = 50
        updateCountdownButton()
        updateAutoRecordButton()
        // Guided style is asked for only when the scene has tutorial items.
        selectStyle(tutorialItems.isNotEmpty())
    }

    private fun setupListeners() {
        binding.btnRecord.setOnClickListener { startCountdownThenRecord() }
        binding.btnStopRecord.setOnClickListener { stopRecording() }
        binding.btnSwitchCamera.setOnClickListener {
            // The takes of one scene come from one lens, since the preview flips front footage.
            if (recording == null && takeLengthsMs.isEmpty()) {
                lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) CameraSelector.LENS_FACING_FRONT
                else CameraSelector.LENS_FACING_BACK
                bindCamera()
            }
        }
        binding.btnBrightness.setOnClickListener { toggleVisible(binding.seekBarBrightnessWrapper) }
        binding.btnOpacity.setOnClickListener {
            toggleVisible(binding.seekBarOpacityWrapper)
            binding.flOpacityContainer.visibility = binding.seekBarOpacityWrapper.visibility
        }
        binding.seekBarOpacity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                binding.flAlpha.alpha = progress / 100f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        binding.btnChooseCountdownTimer.setOnClickListener {
            countdownSeconds = COUNTDOWN_CHOICES[(COUNTDOWN_CHOICES.indexOf(countdownSeconds) + 1) % COUNTDOWN_CHOICES.size]
            updateCountdownButton()
        }
        binding.btnAutoRecord.setOnClickListener {
            // Flips the stored setting, which also decides whether the next take starts by itself
            // after a cut.
            AppHelper.setAutoRecordEnabled(this, !AppHelper.isAutoRecordEnabled(this))
            updateAutoRecordButton()
        }
        binding.btnReshoot.setOnClickListener { confirmReshoot() }
        binding.btnDefaultStyle.setOnClickListener { selectStyle(true) }
        binding.btnFreeStyle.setOnClickListener { selectStyle(false) }
        binding.btnTutorialVideo.setOnClickListener { showTutorialVideo() }
        binding.btnCloseTutorialVideo.setOnClickListener { closeTutorialVideo() }
    }

    private fun toggleVisible(view: View) {
        view.visibility = if (view.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun updateCountdownButton() {
        binding.btnChooseCountdownTimer.text = if (countdownSeconds == 0) "OFF" else "${countdownSeconds}s"
    }

    private fun updateAutoRecordButton() {
        binding.btnAutoRecord.alpha = if (AppHelper.isAutoRecordEnabled(this)) 1f else 0.4f
    }

    /**
     * The guided style shows the scene's tutorial images while filming; the free style hides
     * them.
     */
    private fun selectStyle(guided: Boolean) {
        // Asking for guided style without tutorial items still ends in free style.
        isGuidedStyle = guided && tutorialItems.isNotEmpty()
        binding.btnCurrentStyle.text = if (isGuidedStyle) binding.btnDefaultStyle.text else binding.btnFreeStyle.text
        binding.ivTutorial.visibility = if (isGuidedStyle) View.VISIBLE else View.GONE
        // Shows the image for the current position at once instead of waiting for the next tick.
        if (isGuidedStyle) showTutorialImageAt(recordedMs)
    }

    /** Shows the last tutorial image whose time (ms into the scene) has been reached. */
    private fun showTutorialImageAt(positionMs: Long) {
        // Takes the last item in list order whose time is reached; when none is, the shown image
        // stays as it is.
        val item = tutorialItems.lastOrNull { it.time <= positionMs } ?: return
        // The tag remembers the loaded image so Glide loads only on a change, not on every 50 ms
        // tick.
        if (binding.ivTutorial.tag != item.image) {
            binding.ivTutorial.tag = item.image
            Glide.with(this).load(item.image).into(binding.ivTutorial)
        }
    }

    //region CAMERA
    private fun startCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main executor, so bindCamera touches the views on the main
        // thread.
        providerFuture.addListener({
            cameraProvider = providerFuture.get()
            bindCamera()
        }, ContextCompat.getMainExecutor(this))
    }

    private fun bindCamera() {
        // Before the provider arrives this returns; a lens switched meanwhile is applied when the
        // listener calls bindCamera.
        val provider = cameraProvider ?: return
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(binding.cameraPreviewView.surfaceProvider)
        val selector = if (lensFacing == CameraSelector.LENS_FACING_FRONT) CameraSelector.DEFAULT_FRONT_CAMERA
        else CameraSelector.DEFAULT_BACK_CAMERA
        // Unbinding first lets videoCapture be bound again with the newly chosen lens.
        provider.unbindAll()
        camera = provider.bindToLifecycle(this, selector, preview, videoCapture)
        val range = camera!!.cameraInfo.exposureState.exposureCompensationRange
        // The brightness listener is rebuilt for each bound camera, with that camera's exposure
        // compensation range.
        binding.seekBarBrightness.setOnSeekBarChangeListener(ZoomSeekBarListener(range.upper, range.lower, this))
    }
    //endregion

    //region RECORDING
    private fun startCountdownThenRecord() {
        // Ignored while a take runs or a countdown is showing.
        if (recording != null || binding.tvCountdownTimer.visibility == View.VISIBLE) return
        // The icons stay hidden until the take fails or its cut completes.
        binding.llIconsContainer.visibility = View.INVISIBLE
        countDown(countdownSeconds)
    }

    /**
     * Counts down through bounce animations: with 3 it shows 3, 2 and 1, each after the previous
     * animation ends, and 0 starts the take.
     */
    private fun countDown(secondsLeft: Int) {
        if (secondsLeft == 0) {
            binding.tvCountdownTimer.visibility = View.GONE
            startRecording()
            return
        }
        binding.tvCountdownTimer.text = secondsLeft.toString()
        binding.tvCountdownTimer.visibility = View.VISIBLE
        binding.tvCountdownTimer.setTag(R.string.t, binding.tvCountdownTimer.height / 2f)
        AppUtils.playBounceAnimation(binding.tvCountdownTimer, this) { countDown(secondsLeft - 1) }
    }

    private fun startRecording() {
        // Nothing is recorded while the camera is unbound or once the scene is full.
        if (camera == null || recordedMs >= sceneDurationMs) return
        // Take numbers follow the finished takes, so the number of a failed take is used again for
        // the next one.
        val take = takeLengthsMs.size + 1
        val rawFile = File(AppUtils.getTempVideoFile(this, "videoRaw$take.mp4"))
        recording = videoCapture.output
            .prepareRecording(this, FileOutputOptions.Builder(rawFile).build())
            .withAudioEnabled()
            .start(ContextCompat.getMainExecutor(this)) { event ->
                if (event is VideoRecordEvent.Finalize) onTakeRecorded(take, event)
            }
        takeStartedAt = SystemClock.elapsedRealtime()
        binding.btnRecord.visibility = View.GONE
        binding.btnStopRecord.visibility = View.VISIBLE
        Logger.info(javaClass, "startRecording | take = $take")
        // Posts the first tick right away; it reposts itself from then on.
        handler.post(progressTick)
    }

    private fun stopRecording() {
        val current = recording ?: return
        handler.removeCallbacks(progressTick)
        // The last take is cut where the scene ends.
        val length = (SystemClock.elapsedRealtime() - takeStartedAt).coerceAtMost(sceneDurationMs - recordedMs)
        // Added before the recording stops so onTakeRecorded finds it at index take - 1.
        takeLengthsMs.add(length)
        // Cleared before stop so the idle checks hold while the file is still being finalized.
        recording = null
        current.stop()
        binding.progressBar.progress = recordedMs.toInt()
        binding.btnStopRecord.visibility = View.GONE
        binding.btnRecord.visibility = View.VISIBLE
        // Record stays disabled until this take's cut completes or the take fails.
        binding.btnRecord.isEnabled = false
        Logger.info(javaClass, "stopRecording | take = ${takeLengthsMs.size} | length = $length ms")
    }

    private fun onTakeRecorded(take: Int, event: VideoRecordEvent.Finalize) {
        if (event.hasError()) {
            Logger.e(javaClass, "onTakeRecorded | take $take failed: ${event.error}")
            // Dropping the length lowers recordedMs, so the progress bar falls back and the take
            // can be filmed again.
            takeLengthsMs.removeAt(take - 1)
            binding.progressBar.progress = recordedMs.toInt()
            binding.btnRecord.isEnabled = true
            binding.llIconsContainer.visibility = View.VISIBLE
            return
        }
        // Formats the cut point in seconds, padded to six characters: 1000 ms gives 01.000.
        val toSecond = String.format(Locale.US, "%06.3f", takeLengthsMs[take - 1] / 1000.0)
        FfmpegCommands.executeCommand(FfmpegCommands.trimCommand(this, take, toSecond),
            object : FfmpegCommands.FfmpegCallback {
                override fun onSessionId(id: Long) {}

                override fun onComplete(session: Session) {
                    // onTakeTrimmed touches views, so the FFmpeg result is handed to the UI
                    // thread.
                    runOnUiThread { onTakeTrimmed(take, session.returnCode.value == ReturnCode.SUCCESS) }
                }
            })
    }

    private fun onTakeTrimmed(take: Int, success: Boolean) {
        if (isFinishing || isDestroyed) return
        binding.btnRecord.isEnabled = true
        binding.llIconsContainer.visibility = View.VISIBLE
        if (!success) {
            Logger.e(javaClass, "onTakeTrimmed | take $take could not be cut")
            return
        }
        // Only successful cuts count toward the check below.
        trimmedTakes++
        val takeFile = File(AppUtils.getTempVideoFile(this, "video$take.mp4"))
        Glide.with(this).load(Uri.fromFile(takeFile)).apply(RequestOptions().frame(0)).into(binding.ivShowThumbnail)
        // Opens the preview only when the scene is full and every take has been cut; otherwise
        // auto recording may start the next take.
        if (recordedMs >= sceneDurationMs && trimmedTakes == takeLengthsMs.size) openPreviewScene()
        else if (AppHelper.isAutoRecordEnabled(this)) startCountdownThenRecord()
    }

    private fun openPreviewScene() {
        val intent = Intent(this, PreviewSceneActivity::class.java)
        intent.putExtra(getString(R.string.key_data), effect)
        intent.putExtra("KEY_PATH_FOLDER_MOVIE", folderMoviePath)
        intent.putExtra("KEY_PATH_FOLDER_SCENE", folderScenePath)
        intent.putExtra("KEY_CURRENT_SCENE", currentScene)
        intent.putExtra("KEY_IS_RESHOOT_MODE", isReshootMode)
        intent.putExtra("KEY_TOTAL_FRAMES", totalFrames)
        intent.putExtra("KEY_TOTAL_PREVIEW_VIDEOS", totalScenes)
        // Takes are numbered from 1 up to this count.
        intent.putExtra("KEY_TOTAL_RECORD_VIDEOS", takeLengthsMs.size)
        intent.putExtra("KEY_IS_LENS_FACING", lensFacing)
        startActivity(intent)
        // finish keeps this screen off the back stack once the preview opens.
        finish()
    }

    private fun confirmReshoot() {
        // Reshoot is offered only while idle and with at least one take.
        if (recording != null || takeLengthsMs.isEmpty()) return
        val dialog = CustomDialog(this)
        dialog.setTitle(getString(R.string.txtBtnReshoot))
            .setMessage(getString(R.string.mes_reshoot))
            .setPositiveText(getString(R.string.txtBtnReshoot))
            .setNegativeText(getString(R.string.txt_cancel))
            .setPositiveClickListener {
                dialog.dismiss()
                clearTakes()
            }
            .setNegativeClickListener { dialog.dismiss() }
            .show()
    }

    /** Discards this scene's takes, raw and cut. */
    private fun clearTakes() {
        takeLengthsMs.clear()
        trimmedTakes = 0
        // Matches videoRaw2.mp4 and video2.mp4 alike; a folder that cannot be listed leaves
        // nothing to delete.
        File(AppUtils.getTempVideoDir(this)).listFiles { _, name -> name.matches(Regex("video(Raw)?\\d+\\.mp4")) }
            ?.forEach { it.delete() }
        binding.progressBar.progress = 0
        binding.ivShowThumbnail.setImageDrawable(null)
        if (isGuidedStyle) showTutorialImageAt(0)
    }
    //endregion

    //region TUTORIAL VIDEO
    private fun showTutorialVideo() {
        // The scene's tutorial video is videos/sceneNN.mp4, and it is not shown during a take.
        val video = File("$folderMoviePath/videos/${sceneName()}.mp4")
        if (!video.exists() || recording != null) return
        binding.textureViewTutorial.visibility = View.VISIBLE
        binding.btnCloseTutorialVideo.visibility = View.VISIBLE
        binding.cbDoNotShowAgain.visibility = View.VISIBLE
        binding.textureViewTutorial.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // The player is made only once the texture's surface exists, since it renders into
                // that surface.
                tutorialPlayer = MediaPlayer().apply {
                    setDataSource(this@RecordVideoActivity, Uri.fromFile(video))
                    setSurface(Surface(surface))
                    isLooping = true
                    // prepareAsync keeps preparation off the main thread; playback starts in the
                    // prepared callback and loops until closed.
                    setOnPreparedListener { it.start() }
                    prepareAsync()
                }
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                releaseTutorialPlayer()
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
        }
    }

    private fun closeTutorialVideo() {
        if (binding.cbDoNotShowAgain.isChecked) AppHelper.setTutorialVideoAvailable(this, false)
        releaseTutorialPlayer()
        binding.textureViewTutorial.visibility = View.GONE
        binding.btnCloseTutorialVideo.visibility = View.GONE
        binding.cbDoNotShowAgain.visibility = View.GONE
        if (AppHelper.isAutoRecordEnabled(this)) startCountdownThenRecord()
    }

    private fun releaseTutorialPlayer() {
        tutorialPlayer?.release()
        tutorialPlayer = null
    }
    //endregion

    override fun onBackPressed() {
        if (recording != null) stopRecording()
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Removes the tick so it cannot touch the views after destruction, then stops any take and
        // frees the player and camera.
        handler.removeCallbacks(progressTick)
        recording?.stop()
        recording = null
        releaseTutorialPlayer()
        cameraProvider?.unbindAll()
        super.onDestroy()
    }

    companion object {
        /**
         * Interval of the progress tick; a take can run past the scene's end by up to about this
         * much before its length is capped in stopRecording.
         */
        private const val PROGRESS_STEP_MS = 50L
        private val COUNTDOWN_CHOICES = listOf(0, 3, 5, 10)
    }
}
