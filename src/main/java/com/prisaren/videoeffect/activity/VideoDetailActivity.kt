/*
 * Plays a finished video file in a loop, shows its progress, and offers delete, save-to-gallery
 * and share actions beside up to three thumbnails of related effects or cross-promo ads. onCreate
 * reads the intent extras, updates a stored save counter, starts background tasks whose listeners
 * later bind thumbnails into three slots, and starts playback. Once the player is prepared, a
 * timer polls its position every 100 ms. Slots 2 and 3 are shared: premium users get related
 * effects there, others get ads. onBackPressed stops the timer, the player, both tasks and the
 * pending image loads before the screen closes.
 */
package com.prisaren.videoeffect.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.databinding.ActivityVideoDetailBinding
import app.tasks.CrossPromoAdsTask
import app.tasks.RelationTask
import app.ui.AppHelper
import app.ui.CustomToast
import app.ui.Logger
import app.ui.PremiumPrefs
import com.bumptech.glide.Glide
import com.prisaren.vfx.movie.editor.R
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dialogs.CustomDialog
import java.io.File
import java.util.Timer
import java.util.TimerTask
import java.util.Vector
import app.ads.Ad
import app.model.Effect
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * The activity is its own click listener, so one onClick method handles the buttons registered in
 * setupButtons by checking the view id.
 */
class VideoDetailActivity : AppCompatActivity(), View.OnClickListener {

    //region INIT
    private lateinit var binding: ActivityVideoDetailBinding

    /**
     * Read from the KEY_URL_FINAL_VIDEO extra; playback, delete, save and share all assert it
     * non-null, so the extra is required.
     */
    private var videoPath: String? = null
    /**
     * Duration in milliseconds, set when the player is prepared; updateProgress divides by it to
     * get a percentage.
     */
    private var videoDuration: Long = 0
    /**
     * Stored in onPause and restored in onResume, so returning to the screen continues from the
     * same point.
     */
    private var savedPosition: Long = 0
    /**
     * The stored counter plus one, written back only while the vote is not done; otherwise it
     * stays 0.
     */
    private var timesSaveVideo = 0
    private var statusVoteApp = false
    /**
     * Counts completions in this activity instance only; the feedback check fires when it equals
     * exactly 2.
     */
    private var endCount = 0
    private var effectModel: Effect? = null
    /**
     * List position passed back with the delete result; stays -1 in preview mode and becomes -999
     * if the KEY_POSITION extra is absent.
     */
    private var position = -1
    /**
     * Kept so a reload is skipped while a task is still running, and so onBackPressed can cancel
     * it.
     */
    private var relationEffectsTask: RelationTask? = null
    /**
     * Taken from the Effect in preview mode, otherwise from the KEY_ORIENTATION flag.
     */
    private var orientation: Effect.Orientation? = null
    private var adsEffectsTask: CrossPromoAdsTask? = null
    /**
     * Polls playback position for the progress bar; replaced on each prepare and cancelled on back
     * and destroy.
     */
    private var progressTimer: Timer? = null
    //endregion

    companion object {
        /**
         * Request code matched in onRequestPermissionsResult to pick out the storage request.
         */
        private const val REQUEST_EXTERNAL_STORAGE_PERMISSION = 101
    }

    //region OVERRIDE METHODS

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Runtime.getRuntime().gc()
        binding = ActivityVideoDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // initVoteAndOrientation must run before loadRelationEffects, because it sets effectModel,
        // whose id goes to RelationTask; without it the id falls back to -1.
        initViewsFromIntent()
        setupButtons()
        initVoteAndOrientation()

        // Premium users request three related effects to fill all slots. Others request one for
        // slot 1 and load ads into slots 2 and 3.
        if (PremiumPrefs.isPremium(this)) {
            loadRelationEffects(3)
        } else {
            loadRelationEffects(1)
            loadAdsEffects()
        }

        setupVideoPlayer()
    }

    override fun onResume() {
        super.onResume()
        // Runs only when a path was supplied. It seeks to the saved position, which is 0 on first
        // launch, and then starts the player.
        videoPath?.let {
            binding.videoView.seekTo(savedPosition.toInt())
            binding.videoView.start()
        }
    }

    override fun onPause() {
        super.onPause()
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
        }
        // Read after pausing, so the stored value matches the frame shown on screen.
        savedPosition = binding.videoView.currentPosition.toLong()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so its task no longer posts progress updates to the UI thread after the
        // activity is gone.
        progressTimer?.cancel()
        Runtime.getRuntime().gc()
    }
    //endregion

    //region SETUP METHODS

    private fun initViewsFromIntent() {
        videoPath = intent.getStringExtra("KEY_URL_FINAL_VIDEO")
        // Slots 2 and 3 stay hidden until ads or premium related effects bind them; INVISIBLE
        // keeps their layout space reserved.
        binding.layoutRelationEffect2.visibility = View.INVISIBLE
        binding.layoutRelationEffect3.visibility = View.INVISIBLE
    }

    private fun setupButtons() {
        // The bar works in percent, matching the 0 to 100 values that updateProgress computes.
        binding.progressBar.max = 100
        binding.btnDelete.setOnClickListener(this)
        binding.btnCopyVideoIntoGallery.setOnClickListener(this)
        binding.btnShare.setOnClickListener(this)
        binding.btnBackActivity.setOnClickListener(this)
        binding.flVideoPlayerContainer.setOnClickListener(this)
        binding.btnHidden.setOnClickListener(this)
    }

    private fun initVoteAndOrientation() {
        statusVoteApp = AppHelper.isVoteAppDone(this)
        if (!statusVoteApp) {
            // Example: a stored count of 5 becomes 6 and is saved; since 6 % 3 == 0, the feedback
            // dialog can appear on the second completion.
            timesSaveVideo = AppHelper.getSaveVideoTimer(this) + 1
            AppHelper.setSaveVideoTimer(this, timesSaveVideo)
        }
        Logger.log(VideoDetailActivity::class.java, "statusVoteApp = $statusVoteApp")
        Logger.log(VideoDetailActivity::class.java, "timesSaveVideo = $timesSaveVideo")

        // There are two entry modes. Preview mode carries a serialized Effect. Any other caller
        // passes an orientation flag and a list position.
        val isFromPreview = intent.getBooleanExtra("isFromPreview", false)
        if (isFromPreview) {
            // In preview mode this extra is required, since the next lines dereference effectModel
            // with !!.
            effectModel = intent.getSerializableExtra(getString(R.string.key_data)) as Effect?
            binding.btnDelete.visibility = View.GONE
            orientation = effectModel!!.getOrientationType()
        } else {
            // A flag of 1, which is also the default, means vertical; any other value means
            // horizontal.
            val orientationFlag = intent.getIntExtra("KEY_ORIENTATION", 1)
            orientation = if (orientationFlag == 1) {
                Effect.Orientation.VERTICAL
            } else {
                Effect.Orientation.HORIZONTAL
            }
            position = intent.getIntExtra("KEY_POSITION", -999)
        }
        binding.btnHidden.visibility = View.INVISIBLE
    }

    private fun setupVideoPlayer() {
        binding.videoView.visibility = View.VISIBLE
        // The listeners are registered before the URI is set, so the prepare and completion
        // callbacks for this video reach this activity.
        binding.videoView.setOnPreparedListener { mp -> onVideoPrepared(mp) }
        binding.videoView.setOnCompletionListener { mp -> onVideoCompleted(mp) }
        val uriVideo = Uri.fromFile(File(videoPath!!))
        Logger.info(VideoDetailActivity::class.java, "uriVideo = $uriVideo")
        binding.videoView.setVideoURI(uriVideo)
        binding.videoView.start()
    }

    private fun onVideoPrepared(player: MediaPlayer) {
        // Prepare can fire again after the player is suspended and resumed, so the duration is
        // re-read and the timer restarted each time.
        videoDuration = binding.videoView.duration.toLong()
        startProgressTimer()
    }

    private fun startProgressTimer() {
        // A new Timer is created on every prepare, after the previous one is cancelled.
        progressTimer?.cancel()
        progressTimer = Timer()
        // No initial delay and a 100 ms period. TimerTask runs on the Timer's own thread, so
        // runOnUiThread moves the view update to the main thread.
        progressTimer?.schedule(object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    updateProgress()
                }
            }
        }, 0, 100)
    }

    private fun updateProgress() {
        // Example: at 4500 ms of a 9000 ms video, 4500 * 100 / 9000 = 50. The integer division
        // truncates, so 4499 ms gives 49.
        val progress = (binding.videoView.currentPosition * 100 / videoDuration).toInt()
        // The animated setProgress overload exists only from API 24 (N); older devices set the
        // value directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            binding.progressBar.setProgress(progress, true)
        } else {
            binding.progressBar.progress = progress
        }
    }

    private fun onVideoCompleted(mp: MediaPlayer) {
        Logger.info(VideoDetailActivity::class.java, "End of the video")
        endCount++
        mp.start()
        // Example: with timesSaveVideo at 3 or 6 and the vote not done, the dialog shows on the
        // second loop end. endCount only grows, so it shows once per activity instance.
        if (!statusVoteApp && (timesSaveVideo % 3) == 0 && endCount == 2) {
            AppHelper.showFeedbackDialog(this)
        }
    }
    //endregion

    //region ADS AND RELATION EFFECTS

    private fun loadAdsEffects() {
        // An AsyncTask instance can execute once, so a new one is built unless one is still
        // running.
        if (adsEffectsTask == null || adsEffectsTask!!.status == AsyncTask.Status.FINISHED) {
            adsEffectsTask = CrossPromoAdsTask(this)
            adsEffectsTask?.setListener { ads: Vector<Ad?> -> bindAdsEffects(ads) }
            adsEffectsTask?.execute()
        }
    }

    private fun bindAdsEffects(ads: Vector<Ad?>) {
        // The first ad fills slot 2 and is tagged as an ADS placement; the vector must hold at
        // least one ad.
        val ad1 = ads[0]!!
        ad1.typeModel = Effect.AdPlacement.ADS

        val ivAd2 = findViewById<ImageView>(R.id.iv_relation_effect_2)
        val cvAd2 = findViewById<CardView>(R.id.cv_relation_effect_holder_2)
        Glide.with(this).load(ad1.adPoster).transition(DrawableTransitionOptions.withCrossFade()).into(ivAd2)
        ivAd2.setOnClickListener { v ->
            onAdHolder2Clicked(
                cvAd2,
                ad1,
                v
            )
        }
        binding.layoutRelationEffect2.visibility = View.VISIBLE

        // A second ad fills slot 3; with only one ad, slot 3 stays invisible.
        if (ads.size > 1) {
            val ad2 = ads[1]!!
            ad2.typeModel = Effect.AdPlacement.ADS

            val ivAd3 = findViewById<ImageView>(R.id.iv_relation_effect_3)
            val cvAd3 = findViewById<CardView>(R.id.cv_relation_effect_holder_3)
            Glide.with(this).load(ad2.adPoster).transition(DrawableTransitionOptions.withCrossFade()).into(ivAd3)
            ivAd3.setOnClickListener { v ->
                onAdHolder3Clicked(
                    cvAd3,
                    ad2,
                    v
                )
            }
            binding.layoutRelationEffect3.visibility = View.VISIBLE
        }
    }

    private fun onAdHolder2Clicked(cardView: CardView, adEffect: Ad, view: View) {
        // The store URL opens after the click animation, and a SELECT_ITEM event is logged with
        // item id 1; the slot 3 handler logs id 2.
        AppHelper.animateViewClick(cardView) {
            AppHelper.openMarketUrl(this, adEffect.adUrl)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Click Ad 1")
            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1)
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)
        }
    }

    private fun onAdHolder3Clicked(cardView: CardView, adEffect: Ad, view: View) {
        AppHelper.animateViewClick(cardView) {
            AppHelper.openMarketUrl(this, adEffect.adUrl)
            val bundle = Bundle()
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Click Ad 2")
            bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 2)
            FirebaseAnalytics.getInstance(this).logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle)
        }
    }

    private fun loadRelationEffects(numEffects: Int) {
        if (relationEffectsTask == null || relationEffectsTask!!.status == AsyncTask.Status.FINISHED) {
            // effectModel exists only in preview mode; from other callers the task receives -1.
            val id = effectModel?.id ?: -1L
            relationEffectsTask = RelationTask(this, id, numEffects)
            relationEffectsTask?.setListener { listEffects -> onRelationEffectsLoaded(listEffects) }
            relationEffectsTask?.execute()
        }
    }

    private fun onRelationEffectsLoaded(listEffects: List<Effect>?) {
        // A null or empty result is only logged, so the slots keep whatever they already show.
        if (listEffects != null && !listEffects.isEmpty()) {
            Logger.info(javaClass, "getRelationEffects | listEffects.size() = " + listEffects.size)
            bindRelationEffects(listEffects)
        } else {
            Logger.info(javaClass, "getRelationEffects | Get Data ERROR!")
        }
    }

    private fun bindRelationEffects(listEffects: List<Effect>) {
        // The result can arrive after the screen closed; returning here keeps Glide from loading
        // into a destroyed activity, which it rejects.
        if (isDestroyed || isFinishing) return
        if (listEffects.isEmpty()) {
            Logger.info(
                VideoDetailActivity::class.java,
                "getRelationEffects | ERROR: Size list Relation Effects < 3"
            )
            return
        }
        // Slot 1 always shows the first related effect, premium or not.
        val relationModel1 = listEffects[0]
        var relationIV = findViewById<ImageView>(R.id.iv_relation_effect_1)
        val cardView1 = findViewById<CardView>(R.id.cv_relation_effect_holder_1)
        Glide.with(this).load(relationModel1.cover).transition(DrawableTransitionOptions.withCrossFade()).into(relationIV)
        relationIV.setOnClickListener { v ->
            onRelationClicked1(
                cardView1,
                relationModel1,
                v
            )
        }

        // Slots 2 and 3 are replaced only for premium users with at least three results. Example:
        // a premium user with two results gets slot 1 only, and slots 2 and 3 stay hidden.
        if (PremiumPrefs.isPremium(this) && listEffects.size >= 3) {
            binding.layoutRelationEffect2.visibility = View.VISIBLE
            binding.layoutRelationEffect3.visibility = View.VISIBLE
            val relationModel2 = listEffects[1]
            relationIV = findViewById(R.id.iv_relation_effect_2)
            val cardView2 = findViewById<CardView>(R.id.cv_relation_effect_holder_2)
            Glide.with(this).load(relationModel2.cover).transition(DrawableTransitionOptions.withCrossFade()).into(relationIV)
            relationIV.setOnClickListener { v ->
                onRelationClicked2(
                    cardView2,
                    relationModel2,
                    v
                )
            }

            val relationModel3 = listEffects[2]
            relationIV = findViewById(R.id.iv_relation_effect_3)
            val cardView3 = findViewById<CardView>(R.id.cv_relation_effect_holder_3)
            Glide.with(this).load(relationModel3.cover).transition(DrawableTransitionOptions.withCrossFade()).into(relationIV)
            relationIV.setOnClickListener { v ->
                onRelationClicked3(
                    cardView3,
                    relationModel3,
                    v
                )
            }
        }
    }

    private fun onRelationClicked1(
        cardView: CardView,
        relationModel: Effect,
        view: View
    ) {
        // All three slot handlers run the same action after the click animation; only the card
        // they animate differs.
        AppHelper.animateViewClick(cardView) { openEffectDetail(relationModel) }
    }

    private fun onRelationClicked2(
        cardView: CardView,
        relationModel: Effect,
        view: View
    ) {
        AppHelper.animateViewClick(cardView) { openEffectDetail(relationModel) }
    }

    private fun onRelationClicked3(
        cardView: CardView,
        relationModel: Effect,
        view: View
    ) {
        AppHelper.animateViewClick(cardView) { openEffectDetail(relationModel) }
    }

    private fun openEffectDetail(relationModel: Effect) {
        val intent = Intent(this@VideoDetailActivity, DownLoadEffectActivity::class.java)
        intent.putExtra(getString(R.string.key_data), relationModel)
        startActivity(intent)
        // Closing through onBackPressed also stops the timer, the player and the tasks after the
        // detail screen is launched.
        onBackPressed()
    }
    //endregion

    //region DIALOGS AND PERMISSIONS

    private fun showDeleteDialog() {
        val customDialog = CustomDialog(this)
        // The negative button is highlighted in the delete dialog.
        customDialog.setTitle(getString(R.string.title_delete))
            .setMessage(getString(R.string.mes_delete_file))
            .highlightButton(CustomDialog.ButtonType.NEGATIVE)
            .setPositiveClickListener { v -> confirmDelete(customDialog, v) }
            .setNegativeClickListener { v -> cancelDeleteDialog(customDialog, v) }
            .show()
    }

    private fun confirmDelete(customDialog: CustomDialog, view: View) {
        customDialog.dismiss()
        // The file is deleted before the result is set. The caller gets RESULT_OK with the
        // KEY_POSITION of the deleted video.
        File(videoPath!!).delete()
        binding.videoView.pause()
        binding.videoView.visibility = View.GONE
        val data = Intent()
        data.putExtra("KEY_POSITION", position)
        setResult(Activity.RESULT_OK, data)
        onBackPressed()
    }

    private fun cancelDeleteDialog(customDialog: CustomDialog, view: View) {
        customDialog.dismiss()
    }

    private fun checkPermissionAndSave() {
        // From API 29 the storage permission is not checked at all. Below that, a missing
        // permission triggers a request, and saving resumes in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 29 || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveVideoToGallery(videoPath!!)
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_EXTERNAL_STORAGE_PERMISSION
            )
            Logger.info(
                VideoDetailActivity::class.java,
                "getListSavedEffects | Permission is missing and must be requested"
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_EXTERNAL_STORAGE_PERMISSION) {
            // After the user grants it, the permission is checked again before saving.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveVideoToGallery(videoPath!!)
                }
            } else {
                // A true rationale means the user refused this time, so only a toast is shown.
                // False after a refusal sends the user to the dialog that points to system
                // settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    CustomToast.makeToast(
                        this,
                        "Permission was refused. Cannot save the video to gallery",
                        CustomToast.getLongDuration(),
                        CustomToast.getErrorType(),
                        false
                    ).show()
                } else {
                    showPermissionDeniedDialog()
                }
            }
        }
    }

    private fun showPermissionDeniedDialog() {
        // Not cancelable, so the user must choose: Settings opens the app details page, and Not
        // now finishes this activity.
        val customDialog = CustomDialog(this)
        customDialog
            .setMessage(getString(R.string.instructions_to_turn_on_storage_permission))
            .setTitle(getString(R.string.error))
            .setCancelable(false)
            .setPositiveText(getString(R.string.settings))
            .setPositiveClickListener { v ->
                openSettingsFromDialog(
                    customDialog,
                    v
                )
            }
            .setNegativeText(getString(R.string.not_now))
            .setNegativeClickListener { v -> closeFromDialog(customDialog, v) }
            .show()
    }

    private fun openSettingsFromDialog(customDialog: CustomDialog, view: View) {
        customDialog.dismiss()
        openAppSettings()
    }

    private fun closeFromDialog(customDialog: CustomDialog, view: View) {
        customDialog.dismiss()
        finish()
    }

    private fun openAppSettings() {
        // The package: URI opens this app's details page; FLAG_ACTIVITY_NEW_TASK launches it in
        // its own task.
        val intent = Intent(
            android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName")
        )
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }
    //endregion

    //region VIDEO SAVING AND SHARING

    private fun saveVideoToGallery(videoPath: String) {
        try {
            // Before Android 10 the file is copied into the public gallery; from 10 onward it goes
            // through MediaStore.
            if (!AppHelper.isAndroid10OrNewer()) {
                AppHelper.saveVideoToPublicGallery(File(videoPath), this, binding.btnCopyVideoIntoGallery)
            } else {
                AppHelper.saveVideoToMediaStore(File(videoPath), this, binding.btnCopyVideoIntoGallery)
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
            CustomToast.makeToast(
                this,
                "Error: Cannot save video to gallery at this time!",
                CustomToast.getLongDuration(),
                CustomToast.getErrorType(),
                false
            ).show()
            FirebaseCrashlytics.getInstance().log("Error = " + e.message)
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        }
    }

    private fun shareVideo(videoPath: String) {
        val videoShare: Intent
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.log(VideoDetailActivity::class.java.simpleName, "CONCRETE | URL VIDEO = $videoPath")
            videoShare = Intent(Intent.ACTION_SEND)
            videoShare.type = "video/mp4"
            val videoUri = Uri.parse("file://$videoPath")
            videoShare.putExtra(Intent.EXTRA_STREAM, videoUri)
            startActivity(Intent.createChooser(videoShare, "Share Video"))
        } else {
            Logger.log(VideoDetailActivity::class.java.simpleName, "CONCRETE | URL VIDEO = $videoPath")
            val file = File(videoPath)
            val videoUri = FileProvider.getUriForFile(
                this, applicationContext.packageName + ".provider", file
            )
            videoShare = Intent(Intent.ACTION_SEND)
            videoShare.type = "video/mp4"
            videoShare.putExtra(Intent.EXTRA_STREAM, videoUri)
            val chooser = Intent.createChooser(videoShare, "Share File")
            // Every activity that resolves for the chooser intent is granted read and write access
            // to the content URI.
            val resInfoList = packageManager.queryIntentActivities(
                chooser,
                PackageManager.MATCH_DEFAULT_ONLY
            )
            for (resolveInfo in resInfoList) {
                val packageName = resolveInfo.activityInfo.packageName
                grantUriPermission(
                    packageName,
                    videoUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
            }
            startActivity(chooser)
        }
    }
    //endregion

    //region LISTENERS

    override fun onClick(view: View) {
        // Most actions are wrapped in animateViewClick and run after its click animation, while
        // back and play/pause act at once.
        if (view.id == R.id.btn_back_activity) {
            onBackPressed()
        } else if (view.id == R.id.btn_delete) {
            AppHelper.animateViewClick(binding.btnDelete) {
                // Playback is paused so the video does not keep running behind the dialog or the
                // share chooser.
                binding.videoView.pause()
                showDeleteDialog()
            }
        } else if (view.id == R.id.btn_copy_video_into_gallery) {
            AppHelper.animateViewClick(binding.btnCopyVideoIntoGallery) { checkPermissionAndSave() }
        } else if (view.id == R.id.btn_share) {
            AppHelper.animateViewClick(binding.btnShare) {
                binding.videoView.pause()
                shareVideo(videoPath!!)
            }
        } else if (view.id == R.id.fl_video_player_container) {
            // Tapping the player area switches between pause and play.
            if (binding.videoView.isPlaying) {
                binding.videoView.pause()
            } else {
                binding.videoView.start()
            }
        }
    }
    //endregion

    //region LIFECYCLE

    override fun onBackPressed() {
        // The timer is cancelled before the player is suspended, so updateProgress stops polling a
        // released player.
        progressTimer?.cancel()
        binding.videoView.pause()
        binding.videoView.suspend()

        // Unfinished tasks are cancelled so their listeners do not bind thumbnails into a closing
        // screen; a cancelled AsyncTask skips onPostExecute.
        if (relationEffectsTask != null && relationEffectsTask!!.status != AsyncTask.Status.FINISHED) {
            relationEffectsTask!!.cancel(true)
        }
        if (adsEffectsTask != null && adsEffectsTask!!.status != AsyncTask.Status.FINISHED) {
            adsEffectsTask!!.cancel(true)
        }
        // Pauses pending thumbnail loads before the activity finishes.
        Glide.with(this).pauseRequests()
        super.onBackPressed()
    }
    //endregion
}
