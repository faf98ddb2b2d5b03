/*
 * Plays the recorded scene clips in a loop on a TextureView, lets the user pick one scene to
 * reshoot, and joins all clips into one MP4 with an FFmpeg concat command. onCreate reads the
 * Effect and folder path from the intent, then sizes and rotates the views for the orientation,
 * then wires up the player, the scene picker and the create button. The player is built only once
 * the TextureView's surface is available. A successful join leads to the detail screen: directly
 * for paid projects, after an interstitial ad for free ones, or through a done dialog if the
 * screen was paused. isPaused and isDestroyed are flags shared by the delayed auto-play check, the
 * join callback and the dialog code.
 */
package com.prisaren.videoeffect.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.arthenica.ffmpegkit.Session
import com.prisaren.vfx.movie.editor.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import app.databinding.ActivityPreviewMovieBinding
import dialogs.CustomDialog
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.model.Effect
import app.ui.AppHelper
import app.ui.AppUtils
import app.ui.FfmpegCommands
import app.ui.LogContext
import app.ui.Logger
import app.ui.PremiumPrefs

class PreviewMovieActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPreviewMovieBinding
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Clips from the temp scenes directory, sorted by file name, so they play and join in name
     * order; currentIndex points into this array and wraps back to 0 after the last clip.
     */
    private var videoFiles: Array<File>? = null
    private var currentIndex = 0
    /**
     * Set in onVideoPrepared and cleared before each re-prepare, so the auto-play check only calls
     * start() on a player that has finished preparing.
     */
    private var isPlayerPrepared = false

    private var folderPath: String? = null
    private var outputPath: String? = null
    private var projectData: Effect? = null

    /**
     * Filled by readIntentExtras from the orientation: 720x1280 for vertical projects, 1280x720
     * otherwise. The layout code uses local variables with the same names that shadow these
     * fields.
     */
    private var videoWidth = 0
    private var videoHeight = 0

    private var sceneLabels: Array<String>? = null

    private var joinSessionId: Long = 0
    /**
     * Holds the raw return code value of the most recent join; it is 1 until a join completes.
     */
    private var returnCode = 1

    /**
     * Starts true and only becomes false in onResume. While it is true the auto-play check never
     * starts the player, and a finished join shows the done dialog instead of navigating away.
     */
    private var isPaused = true
    /**
     * Set near the end of onDestroy; the done and progress dialogs check it before being shown or
     * dismissed.
     */
    private var isDestroyed = false

    private var interstitialAd: InterstitialAd? = null
    /**
     * Copied from the ads config each time an ad load is started.
     */
    private var adDelay: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPreviewMovieBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Get intent data
        readIntentExtras()
        setupPlayerLayout()
        setupScenes()

        // Load Interstitial ad for free users
        if (!projectData!!.paid!!) {
            loadInterstitialAd()
        }
    }

    private fun readIntentExtras() {
        projectData = intent.getSerializableExtra(getString(R.string.key_data)) as Effect?
        folderPath = intent.getStringExtra("KEY_PATH_FOLDER_MOVIE")
        // readIntentExtras must run before setupPlayerLayout and setupScenes, because both
        // dereference projectData.
        videoWidth = if (projectData!!.getOrientationType() === Effect.Orientation.VERTICAL) 720 else 1280
        videoHeight = if (projectData!!.getOrientationType() === Effect.Orientation.VERTICAL) 1280 else 720
    }

    private fun setupPlayerLayout() {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)

        val screenDisplayWidth = displayMetrics.widthPixels
        val screenDisplayHeight = displayMetrics.heightPixels

        // Fits a 9:16 portrait box to the screen. It first tries the full screen width: a
        // 1080x2400 screen gives a height of 1080*16/9 = 1920, which fits, so the box is
        // 1080x1920. If the height would exceed the screen, the box uses the full screen height
        // and a width of height*9/16.
        var videoHeight = screenDisplayWidth * 16 / 9
        var videoWidth = screenDisplayHeight * 9 / 16

        if (videoHeight > screenDisplayHeight) {
            videoWidth = screenDisplayHeight * 9 / 16
            videoHeight = screenDisplayHeight
        } else {
            videoWidth = screenDisplayWidth
        }
        Logger.info(PreviewMovieActivity::class.java, "WIDTH SCREEN = $screenDisplayWidth")
        Logger.info(PreviewMovieActivity::class.java, "HEIGHT SCREEN = $screenDisplayHeight")
        Logger.info(PreviewMovieActivity::class.java, "########################################")

        binding.textureViewPlayer.visibility = View.VISIBLE
        val params = binding.textureViewPlayer.layoutParams
        // In landscape the TextureView is rotated 90 degrees and given the swapped box. The
        // 1080x1920 example becomes 1920 wide and 1080 tall, which appears as a landscape frame
        // filling the portrait screen. The overlays are rotated to match, and the circular
        // progress view is rotated by -90 instead.
        if (projectData!!.getOrientationType() === Effect.Orientation.VERTICAL) {
            params.width = videoWidth
            params.height = videoHeight
        } else {
            binding.textureViewPlayer.rotation = 90f
            binding.tvPercentProgress.rotation = 90f
            binding.circularProgressView.rotation = -90f

            params.width = videoHeight
            params.height = videoWidth

            binding.flNativeAdHolder.rotation = 90f
            binding.btnShowReshootScenePicker.rotation = 90f
            binding.llDelayTimePickerFrame.rotation = 90f
            binding.tvCurrentScene.rotation = 90f
        }
        binding.textureViewPlayer.layoutParams = params
        binding.textureViewPlayer.setOnClickListener { v: View? -> togglePlayback() }

        // Rotate the create button in landscape unless XPlayer is enabled
        if (projectData!!.getOrientationType() !== Effect.Orientation.VERTICAL) {
            // In landscape, the create button is rotated only while the XPlayer setting is off.
            if (!AppHelper.getSettingEnabled(this, AppHelper.SettingMode.XPlayer)) binding.btnCreateVideo.rotation =
                90f
        }

        // Default hide PickerFrame until it was clicked RESHOOT
        binding.flDelayTimeHolder.visibility = View.GONE
    }

    private fun setupScenes() {
        val videoDir = AppUtils.getTempScenesDir(this)
        videoFiles = File(videoDir).listFiles()?.sortedArray()

        // These paths are captured once here, and every tap on the create button joins the same
        // list.
        val paths = ArrayList<String>(videoFiles!!.map { it.path })

        binding.btnCreateVideo.setOnClickListener { v: View? ->
            AppHelper.animateViewClick(binding.btnCreateVideo) { joinAndCreateMovie(paths) }
        }

        // Setup Player
        binding.textureViewPlayer.surfaceTextureListener =
            object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                    // The first available surface creates the player. If the surface is recreated
                    // later, the existing player is attached to a new Surface wrapping it, so
                    // playback state is kept.
                    if (mediaPlayer == null) startPlayer() else mediaPlayer?.setSurface(
                        Surface(
                            surface
                        )
                    )
                }

                override fun onSurfaceTextureSizeChanged(
                    surface: SurfaceTexture,
                    width: Int,
                    height: Int
                ) {
                }

                // Returning true lets TextureView release the old SurfaceTexture; a new one comes
                // with the next onSurfaceTextureAvailable.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                }
            }

        // Setup number picker
        sceneLabels = Array(videoFiles!!.size) { i: Int -> "Scene " + (i + 1) }
        // The picker value is a zero-based index into sceneLabels. For example, 3 clips give
        // values 0..2, shown as Scene 1..Scene 3.
        binding.npDelayTime.minValue = 0
        binding.npDelayTime.maxValue = sceneLabels!!.size - 1
        binding.npDelayTime.wrapSelectorWheel = false
        binding.npDelayTime.displayedValues = sceneLabels
        binding.npDelayTime.value = 0

        binding.btnApplyDelayTimePicker.setOnClickListener {
            AppHelper.animateViewClick(it) {
                // The create button is disabled while the picker is open, so it is re-enabled
                // whenever the picker closes.
                binding.btnCreateVideo.isEnabled = true
                binding.flDelayTimeHolder.visibility = View.GONE

                Logger.info(
                    javaClass, "NUMBER PICKER DELAY TIME | currentSelectedNumberPickerPosition = " +
                            binding.npDelayTime.value
                )
                val curIndex = binding.npDelayTime.value
                // The record screen receives a 1-based scene number, so picking "Scene 2" (value
                // 1) sends 2. This activity then finishes, which runs onDestroy: FFmpeg is
                // cancelled and the player is released.
                launchRecordActivity(curIndex + 1)
            }
        }
        binding.btnCloseDelayTimePicker.setOnClickListener {
            AppHelper.animateViewClick(it) {
                binding.btnCreateVideo.isEnabled = true
                binding.flDelayTimeHolder.visibility = View.GONE
            }
        }

        binding.btnShowReshootScenePicker.setOnClickListener {
            AppHelper.animateViewClick(it) {
                // Opening the picker disables the create button, so a join cannot start while a
                // reshoot is being chosen.
                binding.flDelayTimeHolder.visibility = View.VISIBLE
                binding.btnCreateVideo.isEnabled = false
            }
        }

        // Show dialog to guide new user about the change of settings
        showChangeSettingsDialog()
    }

    private fun startPlayer() {
        // Called only from onSurfaceTextureAvailable when no player exists yet, so the TextureView
        // has a surface texture at this point.
        val surface = Surface(binding.textureViewPlayer.surfaceTexture)
        mediaPlayer = MediaPlayer()
        mediaPlayer!!.setSurface(surface)
        // Returning false means the error is not handled, and MediaPlayer then calls the
        // completion listener. A clip that fails therefore advances playback to the next clip.
        mediaPlayer?.setOnErrorListener { mp: MediaPlayer?, what: Int, extra: Int -> false }
        mediaPlayer?.setOnPreparedListener { mp: MediaPlayer -> this.onVideoPrepared(mp) }
        mediaPlayer?.setOnCompletionListener { mp: MediaPlayer? -> this.onVideoCompleted(mp!!) }
        // The first start uses currentIndex, which is 0 unless a completion has already advanced
        // it.
        val uri = Uri.fromFile(videoFiles!![currentIndex])
        mediaPlayer?.setDataSource(this, uri)
        mediaPlayer?.prepareAsync()

        // Check could auto start or not, if NOT -> START MANUALLY
        startAutoPlayCheck()
    }


    private fun onVideoPrepared(player: MediaPlayer) {
        isPlayerPrepared = true
        // Every prepared clip starts right away. The delayed auto-play check covers a prepared
        // player that is still not playing after 500 ms.
        mediaPlayer?.start()
    }

    private fun onVideoCompleted(player: MediaPlayer) {
        Logger.info(javaClass, "VideoView End of the video")

        // Advances to the next clip and wraps around at the end. With 3 clips, index 2 goes back
        // to 0.
        currentIndex =
            if (currentIndex + 1 < videoFiles!!.size) currentIndex + 1 else 0
        // reset returns the same player to the idle state, which is required before setDataSource
        // can be called again. The flag is cleared so the auto-play check waits for the new
        // prepare to finish.
        player.reset()
        isPlayerPrepared = false
        player.setDataSource(baseContext, Uri.fromFile(videoFiles!![currentIndex]))
        player.prepareAsync()

        // Check could auto start or not, if NOT -> START MANUALLY
        startAutoPlayCheck()

        // The label shows the 1-based number of the clip being prepared.
        binding.tvCurrentScene.text = (currentIndex + 1).toString()
    }

    private fun startAutoPlayCheck() {
        // The check waits 500 ms after prepareAsync. If the prepared player is not playing by
        // then, and the screen is in front, it calls start(); a player still preparing is left to
        // its prepared callback. This runs on a new scope that is not tied to the activity, so it
        // can still fire after the player is released; mediaPlayer is null by then and the call
        // becomes a no-op.
        CoroutineScope(Dispatchers.Main).launch {
            delay(500)
            if (isPlayerPrepared && !isPaused && mediaPlayer?.isPlaying == false) {
                mediaPlayer?.start()
                Logger.info(javaClass, "checkPlayerAutoPlayVideo | Need to start video MANUALLY")
            } else {
                Logger.info(javaClass, "checkPlayerAutoPlayVideo | Player Auto Start Already!")
            }
        }
    }

    private fun togglePlayback() {
        //Don't paused video player when create Video
        if (binding.circularProgressView.visibility == View.VISIBLE) return
        mediaPlayer?.let {
            if (it.isPlaying) it.pause() else it.start()
        }
    }

    private fun showDoneDialog() {
        // Used when a join finishes while the screen is paused. Dismissing the dialog continues
        // down the same paid/free path that an immediate success would take.
        val isHorizontal = projectData!!.getOrientationType() === Effect.Orientation.HORIZONTAL
        val doneMessageDialog = CustomDialog(this, isHorizontal)

        doneMessageDialog.setTitle(getString(R.string.done))
            .setMessage(getString(R.string.finishAddEffect))
            .showConfirmButtonOnly(true)
            .setConfirmClickListener { doneMessageDialog.dismiss() }
        doneMessageDialog.setOnDismissListener(
            DialogInterface.OnDismissListener { di: DialogInterface? ->
                // If free account -> show ads -> then go to Detail screen
                if (projectData!!.paid!!) launchVideoDetail() else showInterstitialOrNext()
            })

        // The join callback can arrive after the activity is gone, so the dialog is shown only
        // while it still exists.
        if (!isDestroyed) doneMessageDialog.show()
    }

    private fun showExitDialog() {
        val isHorizontal = projectData!!.getOrientationType() === Effect.Orientation.HORIZONTAL
        val exitDialog = CustomDialog(this, isHorizontal)
        // The positive button finishes the activity and discards the preview. The highlighted
        // negative button only closes the dialog and keeps the user here.
        exitDialog
            .setTitle(getString(R.string.not_saved))
            .setMessage(getString(R.string.mes_saved))
            .highlightButton(CustomDialog.ButtonType.NEGATIVE)
            .setPositiveClickListener { exitDialog.dismiss(); finish() }
            .setNegativeClickListener { exitDialog.dismiss() }
            .show()
    }


    private fun joinAndCreateMovie(paths: ArrayList<String>) {
        // The preview is paused before joining. The output file is named after the current time in
        // milliseconds, so each join writes to a new file.
        mediaPlayer?.pause()

        // Output file
        outputPath = AppUtils.getOutputFile(
            this,
            System.currentTimeMillis().toString() + ".mp4"
        )

        val isHorizontal = projectData!!.getOrientationType() === Effect.Orientation.HORIZONTAL
        // Show dialog to waiting join video done
        val progressDialog = CustomDialog(this, isHorizontal)
        // The progress dialog cannot be cancelled by the user; only the FFmpeg completion callback
        // dismisses it.
        progressDialog.showProgress()
            .setTitle("CREATE THE MOVIE")
            .hideButtons()
            .setCanceledOnTouchOutside(false)
            .setCancelable(false)
            .show()

        val concatCmd = FfmpegCommands.concatCommand(baseContext, paths, outputPath!!)

        FfmpegCommands.executeCommand(
            concatCmd,
            object : FfmpegCommands.FfmpegCallback {
                override fun onSessionId(sessionId: Long) {
                    joinSessionId = sessionId
                }

                override fun onComplete(session: Session) {
                    // A failed or cancelled join deletes the half-written output file and closes
                    // the progress dialog.
                    returnCode = session.returnCode.value
                    if (returnCode == ReturnCode.SUCCESS) {
                        Logger.info(
                            javaClass,
                            "startJoinVideos | VIDEOS ARE JOINED SUCCESSFULLY!"
                        )
                        // UI work is posted with runOnUiThread, because onComplete is not assumed
                        // to run on the main thread.
                        runOnUiThread {
                            progressDialog.dismiss()

                            // If the screen is in front, it navigates at once. If the user left
                            // during the join, the done dialog is shown instead, and navigation
                            // waits until that dialog is dismissed.
                            if (!isPaused) {
                                // Go to detail screen
                                if (projectData!!.paid!!) launchVideoDetail() else showInterstitialOrNext()
                            } else {
                                showDoneDialog()
                            }
                        }
                    } else {
                        runOnUiThread { if (!isDestroyed) progressDialog.dismiss() }
                        // Free resource
                        val fileMovie = File(outputPath!!)
                        if (fileMovie.delete()) Logger.info(
                            javaClass,
                            "showMenu | Delete Joining File Successfully!"
                        )
                    }
                }
            })
    }

    private fun launchVideoDetail() {
        // Send broadcast to close activity
        sendBroadcast(Intent("KEY_FINISH_DOWNLOAD_ACTIVITY"))

        val intent = Intent(this, VideoDetailActivity::class.java)
        // The detail screen gets the joined file path, the preview flag and the Effect. finish
        // then removes the preview from the back stack.
        intent.putExtra("KEY_URL_FINAL_VIDEO", outputPath)
        intent.putExtra("isFromPreview", true)
        intent.putExtra(getString(R.string.key_data), projectData)
        startActivity(intent)
        finish()
    }

    private fun launchRecordActivity(currentScene: Int) {
        val i = Intent(this, RecordVideoActivity::class.java)
        i.putExtra("KEY_PATH_FOLDER_MOVIE", folderPath)
        i.putExtra("KEY_CURRENT_SCENE", currentScene)
        i.putExtra("KEY_IS_RESHOOT_MODE", true)
        i.putExtra("KEY_FROM_PREVIEW_SCREEN", true)
        i.putExtra(getString(R.string.key_data), projectData)
        startActivity(i)
        finish()
    }

    override fun onBackPressed() {
        // If the scene picker is shown -> hide it
        if (binding.flDelayTimeHolder.visibility == View.VISIBLE) {
            binding.btnCreateVideo.isEnabled = true
            binding.btnShowReshootScenePicker.isEnabled = true
            binding.flDelayTimeHolder.visibility = View.GONE
            return
        }

        showExitDialog()
    }

    private fun loadInterstitialAd() {
        // If Premium -> nothing to show
        if (PremiumPrefs.isPremium(this)) {
            return
        }

        val adsConfig = AppHelper.getAdsConfig(this)

        // Don't load ads if missing or disabled
        if (adsConfig == null || !adsConfig.isEnabled) {
            Logger.warn(LogContext.tag, "DO NOT SHOW INTERSTITIAL ADS")
            return
        }

        adDelay = adsConfig.delay

        val adRequest = AdRequest.Builder().build()
        // Loading is asynchronous. If the join finishes before onAdLoaded, interstitialAd is still
        // null and the user goes straight to the detail screen.
        InterstitialAd.load(this, getString(R.string.admob_interstitial_save_video), adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                    Logger.warn(LogContext.tag, "ADMOB | onAdLoaded")

                    // Callbacks are attached as soon as the ad loads, so every outcome of showing
                    // it ends in launchVideoDetail.
                    configureAdCallbacks()
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Logger.warn(LogContext.tag, "ADMOB | Error = " + adError.message)
                    interstitialAd = null
                }
            })
    }

    /**
     * Decides how the user reaches the detail screen: at once for premium users or when no ad is
     * loaded; otherwise the ad is shown and the callbacks from configureAdCallbacks navigate
     * afterwards.
     */
    private fun showInterstitialOrNext() {
        // If Premium -> don't show ADs
        if (PremiumPrefs.isPremium(this)) {
            Logger.log(
                LogContext.tag,
                "This is a PREMIUM account. Don't show ads and Go to the next Activity"
            )
            launchVideoDetail()
            return
        }

        // Only show ad when ready
        if (interstitialAd != null) {
            Logger.log(LogContext.tag, "ADMOB | Start show Interstitial Ad")
            interstitialAd!!.show(this)
        } else {
            Logger.log(LogContext.tag, "The interstitial ad wasn't ready yet.")
            launchVideoDetail()
        }
    }

    private fun configureAdCallbacks() {
        interstitialAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // App-open ads are turned off while the interstitial is on screen and turned back
                // on when it closes or fails to show.
                AppHelper.setAppOpenAdEnabled(baseContext, true)

                Logger.log(LogContext.tag, "ADMOB | The ad was dismissed.")
                launchVideoDetail()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                AppHelper.setAppOpenAdEnabled(baseContext, true)

                Logger.log(LogContext.tag, "ADMOB |The ad failed to show.")
                launchVideoDetail()
            }

            override fun onAdShowedFullScreenContent() {
                // An interstitial can be shown only once, so the reference is cleared as soon as
                // it appears.
                interstitialAd = null
                Logger.log(LogContext.tag, "ADMOB |The ad was shown.")

                AppHelper.setSaveInterstitial(baseContext)

                AppHelper.setAppOpenAdEnabled(baseContext, false)

                // The native ad holder is hidden once the interstitial has shown.
                binding.flNativeAdHolder.visibility = View.GONE
            }
        })
    }

    // First time show dialog warning change of settings
    private fun showChangeSettingsDialog() {
        // Shown only until the user confirms: the confirm click records that the warning was seen,
        // and the dialog cannot be dismissed any other way.
        if (AppHelper.isFirstTimeShowSettingsWarning(this)) {
            val isHorizontal = projectData!!.getOrientationType() === Effect.Orientation.HORIZONTAL
            val settingsDialog = CustomDialog(this, isHorizontal)
            settingsDialog
                .setMessage(getString(R.string.mes_change_settings))
                .setTitle(getString(R.string.title_change_settings))
                .showConfirmButtonOnly(true)
                .setConfirmText("UNDERSTAND")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setConfirmClickListener {
                    AppHelper.markSettingsWarningShown(
                        this
                    )
                    settingsDialog.dismiss()
                }.show()
        }
    }

    /**
     * The player is stopped, released, and then set to null, so later pause calls and the delayed
     * auto-play check see no player.
     */
    private fun releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer!!.stop()
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    // ================== Override ==================

    override fun onDestroy() {
        // Cancels running FFmpeg sessions. An active join then completes with a non-success code,
        // which removes its partial output file.
        FFmpegKit.cancel()

        //Delete FOLDER and ALL CHILD FILES
        AppHelper.clearMovieFilesInBackground(this)

        releasePlayer()

        Runtime.getRuntime().gc()

        // Set only after cleanup, so callbacks arriving during teardown are still handled as
        // before.
        isDestroyed = true
        super.onDestroy()
    }

    override fun onPause() {
        // Pausing here, together with isPaused, keeps the auto-play check from restarting playback
        // while the screen is hidden.
        if (mediaPlayer != null) mediaPlayer!!.pause()
        isPaused = true
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        Runtime.getRuntime().gc()

        // onResume does not restart the player; playback resumes on the next tap or on the next
        // clip's prepare.
        isPaused = false
    }
}
