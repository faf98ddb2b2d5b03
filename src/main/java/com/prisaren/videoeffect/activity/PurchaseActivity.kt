/*
 * Runs a paywall for one in-app product. onCreate sets up the promo views and then connects a
 * BillingClient. A successful connection chains queryProductDetails and then queryPurchases, which
 * switches between the plan views and the premium badge, stores the premium flag in PremiumPrefs
 * and fills in the current and derived original prices. Purchases started by launchPurchaseFlow
 * come back through purchasesUpdatedListener, which acknowledges them and sets resultCode for
 * finish() to return to the caller. UI changes made from billing callbacks are wrapped in
 * runOnUiThread.
 */
package com.prisaren.videoeffect.activity

import app.effect.list.PromoAdapter
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.collect.ImmutableList
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.bumptech.glide.Glide
import com.prisaren.vfx.movie.editor.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.databinding.PurchaseBinding
import dialogs.CustomDialog
import com.bumptech.glide.request.RequestOptions
import java.text.NumberFormat
import java.util.Locale
import app.ui.AppHelper
import app.ui.ConnectivityHelper
import app.ui.CustomToast
import app.ui.Logger
import app.ui.PremiumPrefs

class PurchaseActivity : BaseActivity() {

    /**
     * Set in onCreate and never cleared in this class, so the !! accesses and getBinding() rely on
     * onCreate having run.
     */
    private var binding: PurchaseBinding? = null
    private var videoUri: String? = null
    private var billingClient: BillingClient? = null
    /**
     * Null until the first successful purchase query or acknowledgement. After that it is only
     * ever set to true or false.
     */
    private var isPurchased: Boolean? = null
    /**
     * Filled by queryProductDetails. launchPurchaseFlow and the price display both need it.
     */
    private var productDetails: ProductDetails? = null
    /**
     * Stays null until the price is shown once, so the price views are filled only the first time
     * queryPurchases finds productDetails loaded.
     */
    private var formattedPrice: String? = null

    /**
     * Only set to RESULT_OK after an acknowledged purchase. While it is null, finish() leaves the
     * activity result untouched.
     */
    private var resultCode: Int? = null
    private var isFromIntroduction = false

    private val policyUrl: String = "https://publisher.example/policy/vfx_movie_editor.html"
    private val productId = "buy_all_movies"

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        binding = PurchaseBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)

        // Decides whether the dismiss button opens HomeActivity before closing.
        isFromIntroduction = intent.getBooleanExtra("KEY_IS_FROM_INTRODUCTION_PAGE", false)

        setupViews()
        // Runs after setupViews, so the plan views are already hidden before any billing callback
        // can show them.
        initBillingClient();

        // resultCode is always null at this point, because only the asynchronous acknowledgement
        // callback sets it.
        Logger.log(this::class.java, "resultCode = $resultCode")
    }

    /**
     * A property initializer, so it already exists when onCreate passes it to the builder. An OK
     * result with a list acknowledges each purchase, a user cancel only logs, and any other result
     * shows an error toast.
     */
    private val purchasesUpdatedListener = PurchasesUpdatedListener { billingResult, purchases ->
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            Logger.log(this::class.java, "purchaseUpdateListener SUCCESS")
            for (purchase in purchases) {
                acknowledgePurchase(purchase)
            }
        } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            Logger.log(this::class.java, "purchaseUpdateListener CANCEL")
        } else {
            Logger.log(this::class.java, "purchaseUpdateListener FAILED")
            CustomToast.makeToast(this, getString(R.string.txt_buy_item_failed), CustomToast.getLongDuration(), CustomToast.getErrorType(), false).show()
        }
    }

    /**
     * Splits off the first run of digits, commas and dots. Every occurrence of that run is removed
     * to form the rest, e.g. "€1.234,56" gives ["1.234,56", "€"]. Callers read the parts with
     * toString().
     */
    private fun splitPriceParts(price: String): Array<Any> {
        val regex = "[0-9,.]+".toRegex()

        val matchResult = regex.find(price)
        val numberPart = matchResult?.value ?: ""
        val restOfString = price.replace(numberPart, "")

        return arrayOf(numberPart, restOfString)
    }

    /**
     * Derives a number from priceAmountMicros and formats it in the locale guessed from the
     * displayed price. "Unknown" falls through to GERMANY. If the price has a fractional part, the
     * result is rounded to two decimals; otherwise Long division truncates it. For example, "3.00"
     * with 3,000,000 micros gives 30/4 = 7.5, printed "7.5". "1.000" with 1,000,000,000 micros
     * gives 10,000/4 = 2,500, printed "2.500".
     */
    private fun formatLocalizedPrice(price: String, priceAmountMicros: Long): String {
        val numberFormat = detectNumberFormat(price)
        val formatter = NumberFormat.getNumberInstance(if (numberFormat == "US") Locale.US else Locale.GERMANY)

        var priceAmount: Number

        // Before the test, the price is normalized to a dot decimal: US drops commas, while German
        // drops dots and turns commas into dots.
        priceAmount = if (isDecimalNumber(if (numberFormat == "US") price.replace(",", "") else
                price.replace(".", "").replace(",", "."))) {
            (String.format(Locale.US, "%.2f", (priceAmountMicros * 10) / 1000000.0 / 4.0)).toFloat()
        } else {
            priceAmountMicros * 10 / 1000000 / 4
        }

        return formatter.format(priceAmount)
    }

    /**
     * Requires digits on both sides of one dot, so "5" and "5." are false, and so is a leftover
     * thousands comma.
     */
    private fun isDecimalNumber(input: String): Boolean {
        val regex = Regex("[+-]?\\d+\\.\\d+")
        return regex.matches(input)
    }

    /**
     * Returns "US", "German" or "Unknown", which formatLocalizedPrice maps to a Locale.
     */
    private fun detectNumberFormat(number: String): String {
        if (number.contains(',') && number.contains('.')) {
            // As both comma (,) and dot (.) exist in the number, the one that comes later is the decimal mask.
            if (number.indexOf(',') > number.indexOf('.')) {
                // This number uses comma(,) as decimal mask
                return "German"
            } else if (number.indexOf('.') > number.indexOf(',')) {
                // This number uses dot(.) as decimal mask
                return "US"
            }
            return "Unknown"
        } else if (number.contains(',')) {
            // Only commas exist in that number.
            // A single comma followed by at most 2 digits is taken as decimal mask,
            // otherwise the commas separate thousands.

            val digits = number.split(',')
            // "12,5" is German, while "1,234" (three digits after the comma) is US.
            if (digits.size == 2 && digits[1].length <= 2) {
                return "German"
            }
            return "US"
        } else if (number.contains('.')) {
            val digits = number.split('.')
            // "4.99" is US, while "1.234" and "1.234.567" are German.
            if (digits.size == 2 && digits[1].length <= 2) {
                return "US"
            } else {
                // The dots separate thousands, so this is a German number.
                return "German"
            }
        }
        // Reached for plain digits such as "5", which formatLocalizedPrice then formats with the
        // GERMANY locale.
        return "Unknown"
    }

    /**
     * Rechecks ownership and fills the prices. isShowResult is true only for the restore button,
     * which also gets a success or failure toast.
     */
    private fun queryPurchases(isShowResult: Boolean) {
        billingClient?.let { client ->
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            client.queryPurchasesAsync(params, object : PurchasesResponseListener {
                override fun onQueryPurchasesResponse(billingResult: BillingResult, list: MutableList<Purchase>) {
                    try {
                        // Ownership is recomputed only on an OK response. Any other response keeps
                        // the previous isPurchased and the current view state.
                        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                            isPurchased = false
                            for (purchase in list) {
                                // Pending or other non-PURCHASED entries are skipped. Only the
                                // first product of each purchase is compared with productId.
                                if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) continue

                                val products = purchase.products
                                if (products.isNotEmpty() && products[0] == productId) {
                                    isPurchased = true
                                    break
                                }
                            }

                            runOnUiThread {
                                // isPurchased was set to false just above and is never reset to
                                // null, so the !! cannot fail here.
                                isPurchased!!.let { purchased ->
                                    if (purchased) {
                                        Logger.log(this@PurchaseActivity::class.java, "checkProductPurchasedStatus: PURCHASED")
                                        binding!!.llPlansHolder.isVisible = false
                                        binding!!.llOldPlansHolder.isVisible = false
                                        binding!!.flContinueHolder.isVisible = false
                                        binding!!.btnPremiumAccount.isVisible = true
                                        PremiumPrefs.setPremium(this@PurchaseActivity, true)
                                    } else {
                                        Logger.log(this@PurchaseActivity::class.java, "checkProductPurchasedStatus: NOT Purchased")
                                        binding!!.llPlansHolder.isVisible = true
                                        binding!!.llOldPlansHolder.isVisible = true
                                        binding!!.flContinueHolder.isVisible = true
                                        binding!!.btnPremiumAccount.isVisible = false
                                        PremiumPrefs.setPremium(this@PurchaseActivity, false)
                                    }

                                    if (isShowResult) {
                                        CustomToast.makeToast(
                                            this@PurchaseActivity,
                                            if (isPurchased!!) getString(R.string.txt_restore_item_success) else getString(R.string.txt_restore_item_failed),
                                            CustomToast.getLongDuration(),
                                            if (isPurchased!!) CustomToast.getSuccessType() else CustomToast.getErrorType(), false).show()
                                    }
                                }
                            }
                        }

                        // Runs whatever the response code was, so the restore button and the price
                        // are updated even when the ownership check did not run.
                        runOnUiThread {
                            binding!!.btnRestore.isEnabled = true

                            // Once formattedPrice is set, this block is skipped on later queries.
                            // If productDetails is still null, the error text is shown and a later
                            // query retries.
                            if (formattedPrice == null) {
                                val value = productDetails
                                if (value != null) {
                                    formattedPrice = value.oneTimePurchaseOfferDetails!!.formattedPrice

                                    binding!!.tvYearlyPrice.text = formattedPrice

                                    val parts = splitPriceParts(formattedPrice!!)
                                    val joinedParts = parts.joinToString("-")
                                    Logger.log(PurchaseActivity::class.java, "CONCRETE : $joinedParts")
                                    val numberValue = parts[0].toString()
                                    val oldPriceAmount = productDetails!!.oneTimePurchaseOfferDetails!!.priceAmountMicros
                                    val oldNumbers = formatLocalizedPrice(numberValue, oldPriceAmount)
                                    // Swaps only the number run and keeps the currency text.
                                    // "$3.00" with 3,000,000 micros becomes "$7.5".
                                    val oldFormattedPrice = formattedPrice!!.replace(parts[0].toString(),
                                        oldNumbers)
                                    Logger.log(PurchaseActivity::class.java, "CONCRETE : oldFormattedPrice =  $oldFormattedPrice")
                                    binding!!.tvOriginalPrice.text = oldFormattedPrice
                                } else {
                                    binding!!.tvYearlyPrice.text = getString(R.string.error)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Failures are not rethrown. The message, billing result and purchase list
                        // are sent to Crashlytics with the exception.
                        e.printStackTrace()

                        val log: String = "Error = ${e.message}"
                        FirebaseCrashlytics.getInstance().log(log)
                        FirebaseCrashlytics.getInstance().log("billingResult = $billingResult")
                        FirebaseCrashlytics.getInstance().log("list = $list")

                        FirebaseCrashlytics.getInstance().recordException(e)
                        FirebaseCrashlytics.getInstance().sendUnsentReports()
                    }
                }
            })
        }
    }

    /**
     * Asks for the single INAPP product. Only a non-empty result stores the first entry and chains
     * queryPurchases(false), so the price can be filled from the loaded details.
     */
    private fun queryProductDetails() {
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(
            ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder().setProductId(productId).setProductType(BillingClient.ProductType.INAPP).build())).build()

        billingClient?.queryProductDetailsAsync(queryProductDetailsParams) { billingResult, list ->
            if (list != null && list.isNotEmpty()) {
                Logger.log(this::class.java, "requestProduct SUCCESSFULLY")

                productDetails = list.first()
                queryPurchases(false)
            } else {
                Logger.log(this::class.java, "requestProduct FAILED")
            }
        }
    }

    /**
     * Only an OK setup triggers the product query. A disconnect starts a new connection at once
     * with a fresh listener.
     */
    private fun startBillingConnection() {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails()
                }
            }

            override fun onBillingServiceDisconnected() {
                startBillingConnection()
            }
        })
    }

    /**
     * Throws if binding is null. Used interchangeably with binding!! throughout.
     */
    private fun getBinding() = binding!!

    /**
     * Already acknowledged and pending purchases are skipped, so only a newly completed purchase
     * updates the UI through this path.
     */
    private fun acknowledgePurchase(purchase: Purchase) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
            billingClient!!.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
            ) { billingResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    Logger.info(this::class.java, "Buy item SUCCESSFULLY!")

                    isPurchased = true
                    PremiumPrefs.setPremium(this, true)
                    // Lets finish() report success to the caller.
                    resultCode = Activity.RESULT_OK

                    runOnUiThread {
                        CustomToast.makeToast(this, getString(R.string.txt_buy_item_success), CustomToast.getLongDuration(),
                            CustomToast.getSuccessType(), false).show()

                        getBinding().llPlansHolder.isVisible = false
                        getBinding().llOldPlansHolder.isVisible = false
                        getBinding().flContinueHolder.isVisible = false
                        getBinding().btnPremiumAccount.isVisible = true
                    }
                } else {
                    Logger.info(this::class.java, "Buy item FAILED!")
                }
            }
        }
    }

    /**
     * Also called from the launchPurchaseFlow error path, which replaces billingClient and
     * connects again.
     */
    private fun initBillingClient() {
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(purchasesUpdatedListener).build()
        startBillingConnection()
    }

    private fun setupViews() {
        Glide.with(this)
            .load(R.drawable.subscription_cover)
            .apply(RequestOptions())
            .into(getBinding().ivCover)

        // The promo list is one sixth of the screen height tall and scrolls horizontally.
        val layoutParams1 = getBinding().rvListMovies.layoutParams
        layoutParams1.height = AppHelper.getScreenHeight(this) / 6
        getBinding().rvListMovies.layoutParams = layoutParams1

        getBinding().rvListMovies.setHasFixedSize(true)
        getBinding().rvListMovies.adapter = PromoAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        getBinding().rvListMovies.layoutManager = layoutManager
        getBinding().rvListMovies.start();
        getBinding().rvListMovies.setLoopEnabled(true) //We want to rotate from the end to the beginning

        getBinding().btnBgAnim.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse));

        // Hidden until queryPurchases decides between the plans and the premium badge.
        getBinding().flContinueHolder.isVisible = false
        getBinding().llPlansHolder.isVisible = false
        getBinding().llOldPlansHolder.isVisible = false

        binding!!.btnRestore.setOnClickListener {
            queryPurchases(true)
        }

        binding!!.btnPrivacy.setOnClickListener {
            AppHelper.openWebsite(this, policyUrl)
        }

        binding!!.btnTerms.setOnClickListener {
            AppHelper.openWebsite(this, policyUrl)
        }

        binding!!.btnContinue.setOnClickListener {
            launchPurchaseFlow()
        }

        // Does nothing until the prepared MediaPlayer is stored in the view tag. A stored flag of
        // true means sound is on, so a tap mutes the video and stores false, and the next tap does
        // the reverse.
        binding!!.btnSound.setOnClickListener {
            if (binding!!.videoView.tag != null) {
                val mp = binding!!.videoView.tag as MediaPlayer
                val on = AppHelper.isSoundPromotionVideoAvailable(this)
                if (on) {
                    mp.setVolume(0f, 0f)
                    binding!!.btnSound.setImageResource(R.drawable.ic_mute_sound)
                } else {
                    mp.setVolume(1f, 1f)
                    binding!!.btnSound.setImageResource(R.drawable.ic_speaker_high)
                }
                AppHelper.setSoundPromotionVideoAvailable(this, !on) // Remember the sound setting
            }
        }

        // Back presses are ignored, so this is the user's way out.
        binding!!.btnDismiss.setOnClickListener {
            if (isFromIntroduction) {
                startActivity(Intent(this, HomeActivity::class.java))
            }
            finish()
        }

        // Sizes the cover to 16:9 of the screen width by changing its existing params object. A
        // width of 1080 gives a height of 607 after integer division.
        var params = binding!!.ivCover.layoutParams
        val width = AppHelper.getScreenWidth(this)
        params.width = width
        params.height = width * 9 / 16
        // Deferred through the view's message queue instead of running inline in onCreate.
        binding!!.videoView.postDelayed({
            // Once set, onResume treats the video as set up and restarts it if it has stopped.
            videoUri = "android.resource://" + packageName + "/" + R.raw.sample_4k_2

            binding!!.videoView.isVisible = true

            // Keeps the MediaPlayer in the view tag for the sound button. A stored flag of true
            // plays with sound; false sets the volume to zero. The cover is hidden only once the
            // video is ready.
            binding!!.videoView.setOnPreparedListener { mp ->
                mp.isLooping = true
                binding!!.videoView.tag = mp
                binding!!.btnSound.isVisible = true //show button sound volume
                binding!!.ivCover.visibility = View.INVISIBLE
                val shouldMute = AppHelper.isSoundPromotionVideoAvailable(this)
                if (shouldMute) {
                    binding!!.btnSound.setImageResource(R.drawable.ic_speaker_high)
                } else {
                    binding!!.btnSound.setImageResource(R.drawable.ic_mute_sound)
                    mp.setVolume(0f, 0f)
                }
            }

            val videoUri = Uri.parse(videoUri)
            Logger.log(this::class.java, "uriVideo = $videoUri")

            binding!!.videoView.setVideoURI(videoUri)
            binding!!.videoView.start()
        }, 0)
    }

    /**
     * productDetails!! throws if the product query has not finished. The catch then shows an error
     * dialog, rebuilds the billing client and logs to Crashlytics.
     */
    private fun launchPurchaseFlow() {
        try {
            val flowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(
                    ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails!!).build())).build()

            // Results arrive in purchasesUpdatedListener, not here.
            billingClient?.launchBillingFlow(this, flowParams)
        } catch (e: Exception) {
            e.printStackTrace()

            val builder = CustomDialog(this)
            builder.setTitle(getString(R.string.error))
                .setMessage(getString(R.string.mes_error_request_iap))
                .showConfirmButtonOnly(true)
                .setConfirmClickListener {
                    builder.dismiss()
                }
                .show()

            initBillingClient()

            FirebaseCrashlytics.getInstance().log("Error: productIAP = $productDetails")
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
        }
    }

    override fun finish() {
        Logger.log(PurchaseActivity::class.java, "resultCode = $resultCode")

        // With no successful purchase, no result is set, so the caller gets the platform default.
        resultCode?.let { setResult(it) }
        super.finish()
    }

    /**
     * super is not called, so the back key never closes this screen.
     */
    override fun onBackPressed() {
        Logger.log(PurchaseActivity::class.java, "onBackPressed | Do not do anything!")
    }

    override fun onDestroy() {
        // Stops the pulse animation started in setupViews and closes the billing connection before
        // the views go away.
        getBinding().btnBgAnim.clearAnimation()
        billingClient?.endConnection()
        super.onDestroy()
    }

    override fun onPause() {
        Logger.log(PurchaseActivity::class.java, "onPause")

        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        Logger.log(PurchaseActivity::class.java, "onResume")

        // The dialog cannot be cancelled. Its positive button opens the wireless settings, and its
        // negative button closes the paywall.
        if (!ConnectivityHelper.isNetworkAvailable(this)) {
            val dialog = CustomDialog(this)
            dialog.setTitle(getString(R.string.connectionError))
                .setMessage(getString(R.string.no_internet_connection))
                .setCancelable(false)
                .setPositiveClickListener {
                    dialog.dismiss()
                    startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                }
                .setNegativeClickListener {
                    dialog.dismiss()
                    finish()
                }
                .show()
        }

        // Restarts the video from the start after a pause, but only once setupViews' deferred
        // block has set videoUri.
        videoUri?.let {
            if (!binding!!.videoView.isPlaying) {
                binding!!.videoView.seekTo(0)
                binding!!.videoView.start()
            }
        }
    }
}
