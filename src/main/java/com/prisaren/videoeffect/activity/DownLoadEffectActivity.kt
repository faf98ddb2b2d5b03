/*
 * Shows one effect passed in the launching intent, loops its preview clips, sells or unlocks it,
 * downloads and unpacks its effect archive, and then opens the recording screen once camera and
 * microphone are granted. A network check in onCreate gates initScreen, which reads the effect,
 * binds its labels, wires clicks and a finish broadcast, and either plays cached clips or
 * downloads and unzips them first. Once the preview is ready, updateBuyButton shows the download
 * button or connects billing, which queries the product and then the owned purchases. Shared flags
 * such as isEffectDownloading, isUnzipping and isActivityDestroyed keep the download, billing and
 * ad callbacks from repeating work or touching a destroyed screen.
 */
package com.prisaren.videoeffect.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.bumptech.glide.Glide
import com.prisaren.vfx.movie.editor.R
import com.prisaren.videoeffect.application.MyApplication
import com.google.android.material.snackbar.Snackbar

import app.databinding.ActivityDownloadEffectBinding
import app.downloader.DownloadManager
import dialogs.CustomDialog
import dialogs.VideoTutorialDialog
import dialogs.CustomDialog.ButtonType

import java.io.File

import app.model.Effect
import span.StrokeSpan
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.common.collect.ImmutableList
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException

import app.ui.AppHelper
import app.ui.AppUtils
import app.ui.ConnectivityHelper
import app.ui.CustomToast
import app.ui.Logger
import app.ui.PremiumPrefs

class DownLoadEffectActivity : BaseActivity() {
    private var _binding: ActivityDownloadEffectBinding? = null

    /**
     * Non-null view of _binding. Reading it before inflation, or after inflation failed with
     * OutOfMemoryError in onCreate, throws.
     */
    private val binding get() = _binding!!

    /**
     * Directory of this effect, built in loadEffectVideos as the source effect directory plus the
     * preview URL's folder name. Both downloaded archives are written here and unpacked here,
     * giving the videos and effects subfolders.
     */
    private var folderPath: String? = null
    /**
     * Preview clips in sorted order, filled either from the cached videos folder or after the
     * preview archive is unzipped. It stays null until one of those happens.
     */
    private var videoFiles: Array<out File>? = null

    private var effectData: Effect? = null
    /**
     * True from the start of the effect download until unzipping begins. The reward-ad close
     * handler checks it so it does not start a second download.
     */
    private var isEffectDownloading: Boolean = false
    /**
     * True while effects.zip is being extracted on a worker thread. onEffectUnzipped clears it on
     * the main thread.
     */
    private var isUnzipping: Boolean = false
    /**
     * Cleared only in onDestroy. Playback start and Glide cover clearing check it so they do not
     * act on a destroyed screen.
     */
    private var isVisible: Boolean = true
    /**
     * Set in onDestroy. Callbacks posted back from unzip threads check it before showing dialogs
     * or preparing the player.
     */
    private var isActivityDestroyed: Boolean = false
    private var finishReceiver: BroadcastReceiver? = null

    private var backDialog: CustomDialog? = null
    private var successDialog: CustomDialog? = null
    private var tutorialDialog: VideoTutorialDialog? = null

    // -----------------------------
    // Billing
    // -----------------------------
    private var billingClient: BillingClient? = null

    /**
     * Once true it is never reset here. It can be set from the stored bought flag, a matching
     * owned purchase, a successful acknowledgment, or a premium result with request code 99.
     */
    private var isPurchased: Boolean = false
    private var productDetails: ProductDetails? = null
    /**
     * True from the premium button tap until onActivityResult runs. While it is set,
     * purchaseListener drops every update.
     */
    private var isPurchaseRequested: Boolean = false

    /**
     * One field shared by the preview and effect downloads, so the latest download started
     * replaces the earlier one. onBackPressed and onDestroy cancel whichever it holds.
     */
    private var downloader: DownloadManager? = null
    private var isDownloadingVideo: Boolean = false


    /**
     * Receives results of flows started by launchBillingFlow. An OK result with a list
     * acknowledges each purchase, a user cancel is only logged, and any other code shows a failure
     * toast.
     */
    private val purchaseListener: PurchasesUpdatedListener =
        PurchasesUpdatedListener { billingResult: BillingResult, list: MutableList<Purchase>? ->

            // Updates are skipped while the premium screen was opened from here
            if (!this.isPurchaseRequested) {
                if (billingResult.responseCode == BillingResponseCode.OK && list != null) {
                    Logger.log(
                        DownLoadEffectActivity::class.java,
                        "purchaseUpdateListener SUCCESS"
                    )
                    for (purchase in list) {
                        this.acknowledgePurchase(purchase)
                    }
                } else if (billingResult
                        .responseCode == BillingResponseCode.USER_CANCELED
                ) {
                    Logger.log(
                        DownLoadEffectActivity::class.java,
                        "purchaseUpdateListener CANCEL"
                    )
                } else {
                    Logger.log(
                        DownLoadEffectActivity::class.java,
                        "purchaseUpdateListener FAILED"
                    )
                    val toast = CustomToast.makeToast(
                        this,
                        getString(R.string.txt_buy_item_failed),
                        CustomToast.getLongDuration(),
                        CustomToast.getErrorType(),
                        false
                    )
                    toast.show()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Glide requires clearDiskCache off the main thread and clearMemory on it, so the two
        // clears are split this way.
        Thread { clearGlideDiskCache() }.start()
        runOnUiThread { clearGlideMemory() }

        // If inflation runs out of memory, the activity collects garbage and finishes.
        // checkNetworkAndInit is still reached afterwards.
        try {
            _binding = ActivityDownloadEffectBinding.inflate(layoutInflater)
            setContentView(binding.root)
        } catch (e: OutOfMemoryError) {
            Runtime.getRuntime().gc()
            finish()
        }
        // Offline, only the no-connection dialog appears. None of the screen setup, listeners or
        // receiver registration happens.
        checkNetworkAndInit()
    }

    private fun checkNetworkAndInit() {
        if (ConnectivityHelper.isNetworkAvailable(this)) {
            initScreen()
        } else {
            ConnectivityHelper.showNoConnectionDialog(this)
        }
    }

    /**
     * readIntentData must come first because the later steps dereference effectData with !!.
     * setupListeners runs before the preview load, so its buttons are wired before any download
     * callback can reveal them.
     */
    private fun initScreen() {
        readIntentData()
        bindEffectInfo()
        setupListeners()
        loadEffectVideos()
    }

    private fun clearGlideDiskCache() {
        Glide.get(this).clearDiskCache()
    }

    private fun clearGlideMemory() {
        Glide.get(this).clearMemory()
        Runtime.getRuntime().gc()
    }

    // -----------------------------
    // Data Loading
    // -----------------------------
    private fun readIntentData() {
        // Reads the serialized Effect stored under the key_data string resource. A missing extra
        // yields null, and the next step then throws at effectData!!.
        effectData = intent.getSerializableExtra(
            getString(
                R.string.key_data
            )
        ) as Effect?
    }

    private fun bindEffectInfo() {
        Glide.with(this)
            .load(effectData!!.cover)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(binding.ivCover)

        binding.tvNameEffect.text = effectData!!.name

        // Values of 0 or less hide the environment button. A value of 1 picks the bright icon, and
        // any other positive value picks the dark one.
        if (effectData!!.enviroment > 0) {
            val iconResId = if (effectData!!.enviroment == 1) {
                R.drawable.ic_bright_environment_normal
            } else {
                R.drawable.ic_dark_environment_normal
            }
            binding.ibEnvironment.setBackgroundResource(iconResId)
            binding.ibEnvironment.setOnClickListener { view: View? ->
                AppHelper.animateViewClick(
                    view!!
                ) { this.showEnvironmentDialog() }
            }
        } else {
            binding.ibEnvironment.visibility = View.GONE
        }

        // Stays invisible until updateBuyButton or queryPurchases reveals it. Paid effects show
        // their price, free effects with the stored bought flag show the download text, and other
        // free effects show an empty label on the free-unlock background.
        binding.btnDownloadZipFile.visibility = View.INVISIBLE
        if (effectData!!.paid == true) {
            binding.btnDownloadZipFile.text = effectData!!.price
        } else if (PremiumPrefs.isBoughtEffect(this)) {
            binding.btnDownloadZipFile.text = (getString(R.string.download))
        } else {
            binding.btnDownloadZipFile.text = ""
            binding.btnDownloadZipFile.setBackgroundResource(R.drawable.btn_free_unlock)
        }

        binding.btnRestorePurchased.visibility = View.GONE
    }

    private fun loadEffectVideos() {
        val folderMovieName = AppUtils.getUrlFolderName(effectData?.preview!!)
        folderPath = AppUtils.getSourceEffectDir(this).toString() + "/" + folderMovieName
        Logger.info(DownLoadEffectActivity::class.java, "localPathFolderMovie = $folderPath")

        // The presence of scene01.mp4 alone is taken to mean every preview clip is cached.
        // Otherwise the whole preview archive is downloaded.
        val videoPath: String? = folderPath + "/videos/scene01.mp4"
        if (AppHelper.fileExists(videoPath)) {
            // File sorts by path string, so scene02.mp4, scene10.mp4 and scene01.mp4 become
            // scene01, scene02, scene10. A null from listFiles stays null.
            videoFiles = File("$folderPath/videos").listFiles { dir, name ->
                name.endsWith(
                    ".mp4"
                )
            }?.sortedArray()
            prepareVideoPlayer()
            updateBuyButton()
        } else {
            downloadVideo()
        }
    }

    /**
     * The key_video_index tag on the VideoView holds the current clip index. Each clip that
     * finishes loads the next one, and the prepared listener starts it, so the preview loops.
     */
    private fun prepareVideoPlayer() {
        binding.videoViewDownload.visibility = View.VISIBLE
        binding.ivCover.visibility = View.INVISIBLE

        binding.videoViewDownload.setOnPreparedListener { mp: MediaPlayer? ->
            Logger.log(
                DownLoadEffectActivity::class.java,
                "VideoView onPrepared"
            )
            // Playback starts only while the activity is visible and resumed. A clip that is
            // prepared in the background waits for a tap on the player.
            if (isVisible && this.isResumed) {
                binding.videoViewDownload.start()
            }
        }

        binding.videoViewDownload.setOnCompletionListener { mp: MediaPlayer? ->
            Logger.log(
                DownLoadEffectActivity::class.java,
                "VideoView End of the video"
            )
            var index = binding.videoViewDownload.getTag(R.string.key_video_index) as Int
            // Wraps back to the first clip. With 3 files and index 2, 2 + 1 >= 3 gives index 0.
            index = if (index + 1 >= videoFiles!!.size) 0 else index + 1
            binding.videoViewDownload.setTag(R.string.key_video_index, index)
            // The player is reset before the new URI is set. The prepared listener then starts the
            // next clip.
            mp!!.reset()
            binding.videoViewDownload.setVideoURI(Uri.fromFile(videoFiles!![index]))
        }

        binding.videoViewDownload.setOnErrorListener { mp: MediaPlayer?, what: Int, extra: Int ->
            Logger.log(
                DownLoadEffectActivity::class.java,
                "VideoView setOnErrorListener"
            )
            // Returning true marks the error as handled, so VideoView shows no error dialog and
            // does not call the completion listener. The loop therefore stops on the failing clip.
            true
        }

        binding.videoViewDownload.setTag(R.string.key_video_index, 0)
        // This requires at least one .mp4 in videoFiles. The completion listener takes the loop on
        // from index 0.
        binding.videoViewDownload.setVideoURI(Uri.fromFile(videoFiles!![0]))
    }

    /**
     * For a paid effect that is not marked bought, the button stays hidden while billing connects.
     * queryPurchases then shows it once the owned purchases are known.
     */
    private fun updateBuyButton() {
        if (effectData!!.paid == true) {
            if (PremiumPrefs.isBoughtEffect(this)) {
                isPurchased = true
                binding.btnDownloadZipFile.visibility = View.VISIBLE
                binding.btnDownloadZipFile.text = getString(R.string.download)
                binding.btnRestorePurchased.visibility = View.GONE
            } else {
                startPurchaseFlowCheck()
            }
        } else {
            binding.btnDownloadZipFile.visibility = View.VISIBLE
        }
    }

    private fun startPurchaseFlowCheck() {
        initBillingClient()
    }

    private fun pauseVideo() {
        binding.videoViewDownload.pause()
        binding.videoViewDownload.suspend()
    }

    private fun initBillingClient() {
        // The billing library requires enablePendingPurchases before build. purchaseListener
        // receives every purchase update from this client.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(
            purchaseListener
        ).build()
        connectBilling()
    }

    private fun connectBilling() {
        if (billingClient != null) {
            // The connection is asynchronous. A disconnect reconnects the same client, while a
            // setup result other than OK ends the chain with no product query and the button still
            // hidden.
            billingClient!!.startConnection(object : BillingClientStateListener {
                override fun onBillingServiceDisconnected() {
                    reconnectBilling()
                }

                override fun onBillingSetupFinished(result: BillingResult) {
                    if (result.responseCode == BillingResponseCode.OK) {
                        onBillingReady()
                    }
                }
            })
        }
    }

    private fun onBillingReady() {
        queryProductDetails()
    }

    private fun reconnectBilling() {
        connectBilling()
    }

    private fun queryProductDetails() {
        if (billingClient != null) {
            // Queries a single in-app product whose id comes from the effect. A null productId
            // throws.
            val productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(effectData!!.productId!!)
                    .setProductType(BillingClient.ProductType.INAPP).build()
            )
            val params =
                QueryProductDetailsParams.newBuilder().setProductList(productList).build()
            // The first details entry is kept for launchBillingFlow, and ownership is then checked
            // silently. With an empty or null list, productDetails stays null and the buy button
            // stays hidden.
            billingClient!!.queryProductDetailsAsync(params) { result, productDetailsList ->
                if (!productDetailsList.isNullOrEmpty()) {
                    Logger.log(
                        DownLoadEffectActivity::class.java,
                        "requestProduct SUCCESSFULLY"
                    )
                    productDetails = productDetailsList.first()
                    queryPurchases(false)
                } else {
                    Logger.log(DownLoadEffectActivity::class.java, "requestProduct FAILED")
                }
            }
        }
    }

    private fun queryPurchases(showToast: Boolean) {
        binding.btnRestorePurchased.isEnabled = false
        if (billingClient != null) {
            val queryParams: QueryPurchasesParams =
                QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP)
                    .build()
            billingClient!!.queryPurchasesAsync(queryParams) { result, purchaseList ->
                if (result.responseCode == BillingResponseCode.OK) {
                    // Only purchases in the PURCHASED state count, so pending ones are skipped. A
                    // purchase matches when its first product id equals the effect's, and the
                    // first match stores the bought flag and stops the scan.
                    for (purchase in purchaseList) {
                        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                            if (!purchase.products.isEmpty() && purchase
                                    .products[0] == effectData!!.productId
                            ) {
                                isPurchased = true
                                PremiumPrefs.setBoughtEffect(this, true)
                                break
                            }
                        }
                    }

                    // The UI work is posted to the main thread. Restore is shown only while the
                    // effect is not owned, and a non-OK result leaves the buttons as they were.
                    runOnUiThread {
                        binding.btnDownloadZipFile.visibility = View.VISIBLE
                        binding.btnRestorePurchased
                            .visibility = if (isPurchased) View.GONE else View.VISIBLE

                        if (isPurchased) {
                            binding.btnDownloadZipFile.text = getString(R.string.download)
                        }

                        // Only the restore button passes true, so the silent check after the
                        // product query shows no toast.
                        if (showToast) {
                            val toast =
                                CustomToast.makeToast(
                                    this,
                                    getString(
                                        if (isPurchased) R.string.txt_restore_item_success else R.string.txt_restore_item_failed
                                    ),
                                    CustomToast.getLongDuration(),
                                    if (isPurchased) CustomToast.getSuccessType() else CustomToast.getErrorType(),
                                    false
                                )

                            toast.show()
                        }
                    }
                }

                runOnUiThread { binding.btnRestorePurchased.isEnabled = true }
            }
        }
    }

    /**
     * Needs productDetails from queryProductDetails. The outcome arrives in purchaseListener, not
     * here.
     */
    private fun launchBillingFlow() {
        val productDetailsParamsList = ImmutableList.of(
            BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails!!).build()
        )
        val billingFlowParams: BillingFlowParams = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(productDetailsParamsList).build()
        if (billingClient != null) {
            billingClient!!.launchBillingFlow(this, billingFlowParams)
        }
    }

    private fun acknowledgePurchase(purchase: Purchase) {
        // Purchases that are already acknowledged are skipped entirely, with no state change and
        // no toast.
        if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams: AcknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken).build()
            billingClient!!.acknowledgePurchase(
                acknowledgePurchaseParams
            ) { result: BillingResult ->
                if (result.responseCode == BillingResponseCode.OK) {
                    Logger.info(DownLoadEffectActivity::class.java, "Buy item SUCCESSFULLY!")
                    // Records ownership both in memory and in PremiumPrefs, so updateBuyButton on
                    // a later visit can skip billing.
                    isPurchased = true
                    PremiumPrefs.setBoughtEffect(this, true)

                    runOnUiThread {
                        val toast = CustomToast.makeToast(
                            this,
                            getString(R.string.txt_buy_item_success),
                            CustomToast.getLongDuration(),
                            CustomToast.getSuccessType(),
                            false
                        )

                        toast.show()

                        binding.btnDownloadZipFile.text = getString(R.string.download)
                        binding.btnRestorePurchased.visibility = View.GONE

                        // After a purchase, the flow continues on its own. It records if the
                        // effects folder already exists and otherwise downloads the effect.
                        if (hasEffectFolder()) {
                            startRecordingIfPermitted()
                        } else {
                            this.downloadEffectZip()
                        }
                    }
                }
            }
        }
    }


    /**
     * The lint suppression covers the pre-Android-13 branch, which registers without an export
     * flag.
     */
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    private fun setupListeners() {
        binding.ivPremiumEffect.startAnimation(
            AnimationUtils.loadAnimation(
                this,
                R.anim.pulse_premium
            )
        )
        binding.btnPremium.setOnClickListener { view: View? ->
            isPurchaseRequested = true
            launchPurchaseForResult()
        }
        binding.btnHelp.setOnClickListener { view: View? ->
            AppHelper.animateViewClick(
                view!!
            ) { this.showHelpDialog(this) }
        }
        binding.playerContainer.setOnClickListener { view: View? -> onPlayPauseClick() }
        binding.btnDownloadZipFile.setOnClickListener { view: View? -> onDownloadButtonClick() }
        binding.tvNameEffect.setOnClickListener { view: View? -> onEffectNameClick() }
        binding.btnRestorePurchased.setOnClickListener { view: View? -> onRestoreClick() }

        // The receiver unregisters itself and clears the field before finishing. onDestroy then
        // does not unregister it again, which would throw IllegalArgumentException.
        val finishReceiver: BroadcastReceiver = object : BroadcastReceiver() {
            override fun onReceive(arg0: Context?, intent: Intent) {
                if (intent.action == "KEY_FINISH_DOWNLOAD_ACTIVITY") {
                    this@DownLoadEffectActivity.unregisterReceiver(this)
                    this@DownLoadEffectActivity.finishReceiver = null
                    finish()
                }
            }
        }

        // On Android 13 and newer the receiver is registered as not exported, so only broadcasts
        // from this app's process reach it.
        if (AppHelper.isAndroid13OrNewer()) {
            registerReceiver(
                finishReceiver, IntentFilter("KEY_FINISH_DOWNLOAD_ACTIVITY"),
                RECEIVER_NOT_EXPORTED
            )
        } else {
            registerReceiver(
                finishReceiver, IntentFilter("KEY_FINISH_DOWNLOAD_ACTIVITY")
            )
        }
        this.finishReceiver = finishReceiver
    }

    private fun showHelpDialog(context: Context) {
        // The cast requires an Activity. The only caller passes this.
        val customDialog = CustomDialog(context as Activity)
        customDialog.setMessage(context.getString(R.string.mes_help))
            .setNegativeText(context.getString(R.string.txt_close))
            .setTitle(context.getString(R.string.title_help))
            .setPositiveText(context.getString(R.string.txt_tutorial))
            .setPositiveClickListener { view: View? ->
                customDialog.dismiss()
                tutorialDialog = VideoTutorialDialog(context)
                tutorialDialog!!.show()
            }.setNegativeText(context.getString(R.string.txt_email))
            .setNegativeClickListener { view: View? ->
                customDialog.dismiss()
                AppHelper.sendFeedbackEmail(context, context.getString(R.string.mes_send_email_help))
            }
        val textView = customDialog.getMessageView()
        // The help message view may be null, so alignment is set only if it exists.
        textView?.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
        customDialog.show()
    }

    private fun onPlayPauseClick() {
        // Taps do nothing until the player is shown, either from cache or after the preview is
        // unzipped.
        if (binding.videoViewDownload.visibility == View.VISIBLE) {
            if (binding.videoViewDownload.isPlaying) {
                binding.videoViewDownload.pause()
            } else {
                binding.videoViewDownload.start()
            }
        }
    }

    /**
     * Offline shows a dialog. For a paid effect, ownership leads to recording or downloading and
     * no ownership starts billing. A free effect goes through a reward ad. A null paid value
     * throws here.
     */
    private fun onDownloadButtonClick() {
        AppHelper.animateViewClick(binding.btnDownloadZipFile) {
            if (ConnectivityHelper.isNetworkAvailable(this)) {
                if (effectData!!.paid!!) {
                    if (isPurchased) {
                        if (hasEffectFolder()) {
                            startRecordingIfPermitted()
                        } else {
                            this.downloadEffectZip()
                        }
                    } else {
                        launchBillingFlow()
                    }
                } else {
                    showRewardAd()
                }
            } else {
                ConnectivityHelper.showNoConnectionDialog(this)
            }
        }
    }

    /**
     * Both ad callbacks can fire. onRewardEarned starts the download, and the close handler then
     * sees the downloading or unzipping flag and does not start another. Without MyApplication, no
     * ad is shown and the effect is recorded or downloaded directly.
     */
    private fun showRewardAd() {
        val myApplication = application as? MyApplication
        if (myApplication != null) {
            myApplication.showRewardAd(object : MyApplication.OnRewardAdListener {
                override fun onAdClosed() {
                    Logger.log(javaClass, "showRewardAd | onRewardAdAdDismissed")
                    if (hasEffectFolder()) {
                        // If the download and unzip finished while the ad was open, the success
                        // dialog is closed before recording starts.
                        if (successDialog != null && successDialog!!.isShowing()) {
                            successDialog?.dismiss()
                        }
                        startRecordingIfPermitted()
                    } else if (!isEffectDownloading && !isUnzipping) {
                        downloadEffectZip()
                    }
                }

                override fun onRewardEarned() {
                    Logger.log(javaClass, "showRewardAd | onShowRewardAdComplete")
                    if (!hasEffectFolder()) {
                        downloadEffectZip()
                    }
                }
            })
        } else if (hasEffectFolder()) {
            startRecordingIfPermitted()
        } else {
            downloadEffectZip()
        }
    }

    private fun onEffectNameClick() {
        // folderPath is set in loadEffectVideos, which initScreen runs right after this listener
        // is wired.
        AppHelper.checkClearEffectCondition(this, folderPath!!, false)
    }

    private fun onRestoreClick() {
        AppHelper.animateViewClick(binding.btnRestorePurchased) { restorePurchases(true) }
    }

    private fun restorePurchases(showToast: Boolean) {
        queryPurchases(showToast)
    }

    private fun showEnvironmentDialog() {
        val dialog = CustomDialog(this)
        dialog.setTitle(getString(R.string.title_environment))
            .setMessage(
                getString(
                    if (effectData!!.enviroment == 1) R.string.mes_environment_bright else R.string.mes_environment_dark
                )
            )
            .showConfirmButtonOnly(true).setConfirmClickListener { v: View? -> dialog.dismiss() }
            .show()
    }

    /**
     * An existing effects directory under folderPath is treated as a completed effect download.
     * Unzipping effects.zip creates it.
     */
    private fun hasEffectFolder(): Boolean {
        val folderEffect = File("$folderPath/effects")
        return (folderEffect.exists()) && folderEffect.isDirectory
    }

    /**
     * Recording starts first, then the dialog closes. If permissions are missing, the request is
     * shown while the dialog is dismissed.
     */
    private fun onDownloadSuccessGo() {
        this.startRecordingIfPermitted()
        if (successDialog != null) successDialog!!.dismiss()
    }

    private fun onDownloadSuccessCancel() {
        if (successDialog != null) {
            successDialog!!.dismiss()
        }
    }

    private fun showDownloadSuccessDialog() {
        successDialog = CustomDialog(this)
        successDialog!!.setMessage(getString(R.string.recordNow))
            .setTitle(getString(R.string.downloadSuccess))
            .setPositiveText("GO")
            .setNegativeText(
                "Cancel"
            )
            .setPositiveClickListener { v: View? -> onDownloadSuccessGo() }
            .setNegativeClickListener { v: View? -> onDownloadSuccessCancel() }.show()
    }

    /**
     * Both permissions must already be granted to open the recording screen. Otherwise a request
     * with code 0 is made, and onRequestPermissionsResult handles its outcome.
     */
    private fun startRecordingIfPermitted() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            openRecordScreen()
        } else {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO
                ), 0
            )
        }
    }

    private fun openRecordScreen() {
        Logger.info(
            DownLoadEffectActivity::class.java,
            "goToRecordVideoActivity"
        )
        // The recording screen receives the effect folder, a starting scene of 1, and the Effect
        // itself under the same key used to read it.
        val intent = Intent(this, RecordVideoActivity::class.java)
        intent.putExtra("KEY_PATH_FOLDER_MOVIE", folderPath)
        intent.putExtra("KEY_CURRENT_SCENE", 1)
        intent.putExtra(getString(R.string.key_data), effectData)
        startActivity(intent)
    }

    /**
     * The button is dimmed to half alpha during the download. It returns to full alpha on error or
     * when unzipping ends, but it is not disabled.
     */
    private fun downloadEffectZip() {
        binding.circularProgressView.visibility = View.VISIBLE
        binding.tvPercent.visibility = View.VISIBLE
        binding.btnDownloadZipFile.alpha = 0.5f

        val zipPath = "$folderPath/effects.zip"
        AppUtils.createNoMediaFile(zipPath)

        val effectUrl = effectData?.zipFile
        val dest = File(zipPath)

        downloader = DownloadManager(
            effectUrl!!,
            dest,
            object : DownloadManager.DownloadListener {
                // Any open back-confirmation dialog is closed because the download it warned about
                // has ended. Unzipping of the written archive follows.
                override fun onComplete() {
                    Logger.log(
                        javaClass,
                        "Download Effect: onComplete | outputFile = " + downloader?.outputFile
                    )
                    if (backDialog != null && backDialog!!.isShowing()) {
                        backDialog!!.dismiss()
                    }
                    onEffectDownloaded(zipPath)
                }

                override fun onProgress(progress: Int) {
                    Logger.log(
                        javaClass,
                        "Download Effect: progress = $progress"
                    )
                    showDownloadProgress(progress)
                }

                override fun onError(e: Exception) {
                    Logger.log(
                        javaClass,
                        "Download Effect: error = " + e.message
                    )
                    // The flag is cleared on failure so that a later ad close or button tap can
                    // retry the download.
                    isEffectDownloading = false
                    binding.circularProgressView.visibility = View.GONE
                    binding.tvPercent.visibility = View.GONE
                    binding.btnDownloadZipFile.alpha = 1f
                    showDownloadError()
                }
            })

        downloader!!.start()
        // The flag is set only after start returns.
        isEffectDownloading = true
    }

    /**
     * Downloads the preview archive to videos.zip, which unzips into the videos folder that
     * loadEffectVideos looks for.
     */
    private fun downloadVideo() {
        binding.circularProgressView.visibility = View.VISIBLE
        binding.tvPercent.visibility = View.VISIBLE

        val zipPath = "$folderPath/videos.zip"
        AppUtils.createNoMediaFile(zipPath)

        val videoUrl = effectData?.preview
        val dest = File(zipPath)

        downloader = DownloadManager(
            videoUrl!!,
            dest,
            object : DownloadManager.DownloadListener {
                override fun onComplete() {
                    Logger.log(
                        javaClass,
                        "Download Video: onComplete | outputFile = " + downloader?.outputFile
                    )
                    if (backDialog != null && backDialog!!.isShowing()) {
                        backDialog!!.dismiss()
                    }
                    onVideoDownloaded(zipPath)
                }

                override fun onProgress(progress: Int) {
                    Logger.log(
                        javaClass,
                        "Download Video: progress = $progress"
                    )
                    showDownloadProgress(progress)
                }

                override fun onError(e: Exception) {
                    Logger.log(
                        javaClass,
                        "Download Video: error = " + e.message
                    )
                    isDownloadingVideo = false
                    binding.circularProgressView.visibility = View.GONE
                    binding.tvPercent.visibility = View.GONE
                    showDownloadError()
                    // After a failed preview download the buy button is still revealed, so the
                    // effect can be bought or unlocked without a preview.
                    updateBuyButton()
                }
            })

        downloader!!.start()
        isDownloadingVideo = true
    }

    private fun showDownloadError() {
        CustomToast.makeToast(this, getString(R.string.connectionError), CustomToast.getLongDuration(),
            CustomToast.getErrorType(), false).show()
    }

    private fun onEffectDownloaded(localDownloadFile: String) {
        startEffectUnzip(localDownloadFile)
    }

    private fun startEffectUnzip(localDownloadFile: String) {
        // The flags switch before the worker starts, so a reward-ad close during extraction
        // neither re-downloads nor records.
        isEffectDownloading = false
        isUnzipping = true
        Thread { this.unzipEffectInBackground(localDownloadFile) }.start()
        binding.circularProgressView.visibility = View.GONE
        binding.tvPercent.visibility = View.GONE
    }

    /**
     * Extraction errors are only printed and the archive is deleted either way. Success is judged
     * afterwards on the main thread by whether the expected folder exists.
     */
    private fun unzipEffectInBackground(localDownloadFile: String?) {
        val fileZip = ZipFile(localDownloadFile)
        try {
            fileZip.extractAll("$folderPath/")
        } catch (e: ZipException) {
            e.printStackTrace()
        }
        fileZip.file.delete()

        runOnUiThread { onEffectUnzipped(localDownloadFile) }
    }

    private fun onEffectUnzipped(localDownloadFile: String?) {
        // The expected folder is the zip path minus .zip, so folderPath/effects.zip maps to
        // folderPath/effects.
        val dir = File(localDownloadFile!!.replace(".zip", ""))
        if (!dir.exists() || !dir.isDirectory) {
            val toast = CustomToast.makeToast(
                this,
                getString(R.string.unzipFail),
                CustomToast.getLongDuration(),
                CustomToast.getErrorType(),
                false
            )
            toast.show()
        } else {
            binding.circularProgressView.visibility = View.GONE
            binding.tvPercent.visibility = View.GONE

            // No success dialog is shown once the activity is destroyed, because it would need a
            // live window.
            if (!isActivityDestroyed) this.showDownloadSuccessDialog()
        }
        // The flag is cleared whether unzipping succeeded or failed, so later taps can retry.
        isUnzipping = false
        binding.btnDownloadZipFile.alpha = 1f
        binding.btnDownloadZipFile.isEnabled = true
    }

    /**
     * Pads the text to four characters for progress from 0 to 100, so the stroke span over 0..4
     * always fits. For example, 5 becomes " 5% ", 42 becomes " 42%", and 100 stays "100%".
     */
    private fun showDownloadProgress(progress: Int) {
        val strokeSpan = StrokeSpan(Color.BLACK, 2.0f)
        var progressStr = progress.toString() + "%"
        if (progress < 10) {
            progressStr = " $progressStr "
        } else if (progress < 100) {
            progressStr = " $progressStr"
        }

        val span = SpannableString(progressStr)
        span.setSpan(strokeSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        binding.circularProgressView.setProgress(progress, false)
        binding.tvPercent.text = span
        Logger.log("CONCRETE", "onProgressLoadVideo = $progress")
    }

    private fun onVideoDownloaded(localDownloadFile: String) {
        unzipVideoAsync(localDownloadFile)
    }

    /**
     * Unzipping runs on a worker thread. The cover is cleared only while visible, because Glide
     * refuses loads on a destroyed activity.
     */
    private fun unzipVideoAsync(localDownloadFile: String) {
        Thread { this.unzipVideo(localDownloadFile) }.start()
        if (isVisible) Glide.with(this).clear(binding.ivCover)
    }

    private fun unzipVideo(localDownloadFile: String?) {
        val fileZip = ZipFile(localDownloadFile)
        try {
            fileZip.extractAll("$folderPath/")
        } catch (e: ZipException) {
            e.printStackTrace()
        }
        fileZip.file.delete()

        // isDownloadingVideo and videoFiles are written on the worker thread. The posted block
        // reads videoFiles only after this assignment.
        val dir = File(localDownloadFile!!.replace(".zip", ""))
        isDownloadingVideo = false
        if (!dir.exists() || !dir.isDirectory) {
            runOnUiThread {
                val toast = CustomToast.makeToast(
                    this@DownLoadEffectActivity,
                    getString(R.string.unzipFail),
                    CustomToast.getLongDuration(),
                    CustomToast.getErrorType(),
                    false
                )
                toast.show()
            }
        } else {
            // Lists the freshly unpacked clips in the same sorted path order used for cached
            // clips.
            videoFiles = dir.listFiles { file: File?, name: String ->
                name.endsWith(
                    ".mp4"
                )
            }?.sortedArray()
            runOnUiThread {
                binding.circularProgressView.visibility = View.GONE
                binding.tvPercent.visibility = View.GONE
                // The progress UI is reset so that a later effect download starts from 0%.
                binding.tvPercent.text = "0%"
                binding.circularProgressView.setProgress(0, false)

                // Player setup and the purchase check are skipped if the activity was destroyed
                // during extraction.
                if (!this@DownLoadEffectActivity.isActivityDestroyed) {
                    prepareVideoPlayer()
                    updateBuyButton()
                }
            }
        }
    }

    private fun onVideoPermissionRationaleClick() {
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            ), 0
        )
    }

    /**
     * Grant results follow the order of the request arrays, with camera at index 0 and audio at
     * index 1. If both are granted, they are re-checked and the recording screen opens. If one is
     * denied, a rationale snackbar asks again, or a dialog offers settings or finishing the
     * activity.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode, permissions, grantResults
        )
        when (requestCode) {
            0 -> {
                if ((grantResults.size > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (grantResults.size > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(
                                this,
                                Manifest.permission.CAMERA
                            ) == PackageManager.PERMISSION_GRANTED && ContextCompat
                                .checkSelfPermission(
                                    this,
                                    Manifest.permission.RECORD_AUDIO
                                ) == PackageManager.PERMISSION_GRANTED
                        ) {
                            openRecordScreen()
                        }
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.RECORD_AUDIO
                        )
                    ) {
                        Snackbar.make(
                            binding.rootContainer,
                            R.string.audio_access_required, Snackbar.LENGTH_INDEFINITE
                        )
                            .setAction(
                                R.string.ok
                            ) { view: View? -> onVideoPermissionRationaleClick() }
                            .show()
                    } else {
                        val builder: AlertDialog.Builder =
                            AlertDialog.Builder(
                                this
                            )
                        builder.setMessage(R.string.instructions_to_turn_on_audio_permission)
                            .setPositiveButton(
                                getString(R.string.settings),
                                DialogInterface.OnClickListener { dialog: DialogInterface?, id: Int ->
                                    openAudioPermissionSettings()
                                })
                            .setNegativeButton(
                                getString(R.string.not_now),
                                DialogInterface.OnClickListener { dialog: DialogInterface?, id: Int ->
                                    finishOnAudioDenied()
                                })
                        val alertDialog: AlertDialog = builder.create()
                        alertDialog.show()
                    }
                } else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.CAMERA
                        )
                    ) {
                        Snackbar.make(
                            binding.rootContainer,
                            R.string.camera_access_required,
                            Snackbar.LENGTH_INDEFINITE
                        ).setAction(R.string.ok) { view: View? -> onCameraPermissionRationaleClick() }
                            .show()
                    } else {
                        val builder: AlertDialog.Builder =
                            AlertDialog.Builder(
                                this
                            )
                        builder.setMessage(R.string.instructions_to_turn_on_camera_permission)
                            .setPositiveButton(getString(R.string.settings)
                            ) { dialog: DialogInterface?, id: Int ->
                                openCameraPermissionSettings()
                            }
                            .setNegativeButton(
                                getString(R.string.not_now),
                                DialogInterface.OnClickListener { dialog: DialogInterface?, id: Int ->
                                    finishOnCameraDenied()
                                })
                        val alertDialog: AlertDialog = builder.create()
                        alertDialog.show()
                    }
                }
            }
        }
    }

    private fun onCameraPermissionRationaleClick() {
        ActivityCompat.requestPermissions(
            this, arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
            ), 0
        )
    }

    private fun openCameraPermissionSettings() {
        val i = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName")
        )
        i.addCategory(Intent.CATEGORY_DEFAULT)
        // Opens this app's system settings page with request code 0. onActivityResult acts only on
        // code 99, so returning from settings just clears isPurchaseRequested.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivityForResult(i, 0)
    }

    private fun finishOnCameraDenied() {
        finish()
    }

    private fun openAudioPermissionSettings() {
        val i = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.parse("package:$packageName")
        )
        i.addCategory(Intent.CATEGORY_DEFAULT)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivityForResult(i, 0)
    }

    private fun finishOnAudioDenied() {
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger.log(
            DownLoadEffectActivity::class.java,
            "onActivityResult | resultCode = $resultCode | requestCode = $requestCode"
        )
        // A RESULT_OK for request code 99 is taken as proof of purchase. The download button is
        // shown on the price background and restore is hidden.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            Logger.log(
                DownLoadEffectActivity::class.java,
                "onActivityResult | Need refresh buy status"
            )
            isPurchased = true

            binding.btnDownloadZipFile.visibility = View.VISIBLE
            binding.btnDownloadZipFile.text = getString(R.string.download)
            binding.btnRestorePurchased.visibility = View.GONE
            binding.btnDownloadZipFile.setBackgroundResource(R.drawable.btn_bg_price)
        }
        // Cleared after every result, including cancels and settings returns, so purchaseListener
        // resumes handling updates.
        isPurchaseRequested = false
    }

    /**
     * A new confirmation dialog is built on each press. It is shown only while the current
     * downloader reports DOWNLOADING, and otherwise back proceeds and any playing preview pauses.
     */
    override fun onBackPressed() {
        backDialog = CustomDialog(this)

        backDialog!!.setTitle(getString(R.string.stillDownload))
            .setMessage(getString(R.string.mes_wait_download_effect))
            .highlightButton(ButtonType.POSITIVE)
            .setNegativeClickListener { v: View? ->
                backDialog!!.dismiss()
                // Leaving during a download first runs the default back action, then cancels the
                // download and stops the preview.
                super.onBackPressed()
                downloader?.cancel()
                pauseVideo()
            }
            .setPositiveClickListener { v: View? -> backDialog!!.dismiss() }

        if (downloader?.state == DownloadManager.DownloadState.DOWNLOADING) {
            if (isVisible) backDialog!!.show()
        } else {
            super.onBackPressed()
            // Stop video when go to another activity
            if (binding.videoViewDownload.visibility == View.VISIBLE && binding.videoViewDownload
                    .isPlaying
            ) {
                binding.videoViewDownload.pause()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The tutorial dialog's video is resumed here and paused in onPause, so it follows the
        // activity's lifecycle.
        if (tutorialDialog != null) {
            if (tutorialDialog!!.isShowing) {
                tutorialDialog!!.resumeVideo()
            }
        }
    }

    override fun onPause() {
        if (binding.videoViewDownload.visibility == View.VISIBLE && binding
                .videoViewDownload.isPlaying
        ) {
            binding.videoViewDownload.pause()
        }
        if (tutorialDialog != null) {
            if (tutorialDialog!!.isShowing) {
                tutorialDialog!!.pauseAndSavePosition()
            }
        }
        super.onPause()
    }

    override fun onDestroy() {
        if (billingClient != null) {
            billingClient!!.endConnection()
        }

        // These flags are set before the downloader is cancelled, so callbacks already posted from
        // unzip threads skip dialogs and player setup.
        isVisible = false
        isActivityDestroyed = true
        pauseVideo()

        if (downloader != null) {
            downloader!!.cancel()
        }
        // The receiver is null here if the finish broadcast already unregistered it.
        finishReceiver?.let { unregisterReceiver(it) }

        Runtime.getRuntime().gc()
        System.gc()
        isEffectDownloading = false
        isDownloadingVideo = false

        // Stops the pulse animation started in setupListeners on the premium icon.
        binding.ivPremiumEffect.clearAnimation()
        super.onDestroy()
    }
}
