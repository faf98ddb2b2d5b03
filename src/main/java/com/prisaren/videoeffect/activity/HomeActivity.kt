/*
 * Runs the home screen: a swipeable carousel of effects loaded page by page, with ads, consent,
 * purchase status and a one-time tutorial layered on top. onCreate builds the carousel and
 * buttons; then, when online, startMainFlow loads the first page, branches on intro and premium
 * state, and asks for ad consent. onResume rechecks manual premium at most once a day and retries
 * consent. Background tasks report back through listeners that change the shared movies list and
 * then notify adapterMovies, so the list and the adapter must change together. AtomicBoolean flags
 * let consent, the app ad and the auto scroll run at most once per activity instance, and
 * onDestroy cancels the tasks, the scroll job and the billing connection.
 */
package com.prisaren.videoeffect.activity

import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.prisaren.videoeffect.application.MyApplication
import com.prisaren.vfx.movie.editor.R
import com.google.android.ump.FormError
import com.google.common.collect.ImmutableList
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.databinding.ActivityMainBinding
import app.effect.list.MovieAdapter
import app.tasks.ActivePremiumTask
import app.tasks.ListEffectsTask
import app.tasks.CrossPromoAdsTask
import app.ui.AppHelper
import app.ui.AppUtils
import app.ui.ConnectivityHelper
import app.ui.Logger
import app.ui.PremiumPrefs
import dialogs.CustomDialog
import dialogs.VideoTutorialDialog
import app.ads.Ad
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import app.sort.EffectType
import app.model.Effect
import consent.ConsentManager
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch
import kotlin.math.abs

class HomeActivity : BaseActivity() {

    /* ================== VIEW BINDING ================== */
    private var _binding: ActivityMainBinding? = null
    /**
     * Non-null view of _binding; reading it before onCreate inflates the layout throws, because
     * the getter forces the nullable backing field.
     */
    val binding: ActivityMainBinding
        get() = _binding!!

    /* ================== STATE / DATA ================== */
    private lateinit var adapterMovies: MovieAdapter
    /**
     * The same list object is held by MovieAdapter and holds effects, a trailing TELL_US row and
     * inserted ad rows; every change here is followed by a notify call on adapterMovies.
     */
    private val movies = ArrayList<Effect>()

    private var category = EffectType.NEW
    /**
     * Only page 1 shows the loading spinner and can start the first auto scroll.
     */
    private var page = 1
    /**
     * Sent to ListEffectsTask and also used to detect the last page: a result shorter than 30 adds
     * the TELL_US row and may fetch cross-promo ads.
     */
    private val pageSize = 30

    /**
     * Kept so loadMovies can refuse a second load while one is running, and so onDestroy can
     * cancel it.
     */
    private var movieListTask: ListEffectsTask? = null
    private var tutorialDialog: VideoTutorialDialog? = null

    // Tasks
    private var appIdTask: ActivePremiumTask? = null
    private var pomAdsTask: CrossPromoAdsTask? = null

    // UI + flow guards
    private var paused = false
    /**
     * Starts true and is flipped to false by the first startAutoScroll; later calls read false and
     * do nothing.
     */
    private val autoScrollStarted = AtomicBoolean(true)
    private var autoScrollJob: Job? = null
    private var billingClient: BillingClient? = null

    // ===== Product =====
    private var productDetails: ProductDetails? = null
    /**
     * The one in-app product, used both to query details and to recognise a matching purchase.
     */
    private val productId = "buy_all_movies"

    // ===== Ads =====
    private var consentManager: ConsentManager? = null
    /**
     * Guards showAppAd, which both the consent callback and the immediate check in requestConsent
     * can reach.
     */
    private val appAdShown = AtomicBoolean(false)
    /**
     * Set by the first requestConsent call, so consent is requested once even though startMainFlow
     * and every onResume call it.
     */
    private val adsLoaded = AtomicBoolean(false)

    /* ================== LIFECYCLE ================== */

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        _binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupCoverflow()
        setupButtons()

        checkPermissionAndStart()
        copyWatermarkIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        Logger.log(this.javaClass, "onResume")

        Runtime.getRuntime().gc()
        System.gc()

        // Cleared here so that a load finishing while the screen is visible may start the auto
        // scroll.
        paused = false
        refreshState()
        checkDailyPremiumStatus()

        // An offline resume skips requestConsent without setting adsLoaded, so a later online
        // resume can still request consent.
        if (ConnectivityHelper.isNetworkAvailable(this)) {
            requestConsent()
        }

        if (tutorialDialog?.isShowing == true) tutorialDialog?.resumeVideo()
    }

    override fun onPause() {
        // Pausing before super.onPause keeps the saved playback position that onResume picks up
        // again.
        if (tutorialDialog?.isShowing == true) tutorialDialog?.pauseAndSavePosition()
        paused = true
        super.onPause()
        Logger.log(this.javaClass, "onPause")
    }

    override fun onDestroy() {
        billingClient?.endConnection()
        // The tasks are cancelled on destroy so their listeners do not touch this activity
        // afterwards, and so is the auto scroll.
        if (pomAdsTask != null && pomAdsTask!!.status != AsyncTask.Status.FINISHED) {
            pomAdsTask!!.cancel(true)
        }
        movieListTask?.cancel(true)
        appIdTask?.cancel(true)
        autoScrollJob?.cancel()
        super.onDestroy()
        Runtime.getRuntime().gc()
        Logger.log(this.javaClass, "onDestroy")
    }

    /* ================== PUBLIC API ================== */

    fun checkPermissionAndStart() {
        // Offline, no data load starts; only the no-connection dialog shows, and this method does
        // not retry on its own.
        if (ConnectivityHelper.isNetworkAvailable(this)) {
            startMainFlow()
        } else {
            ConnectivityHelper.showNoConnectionDialog(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On return from the purchase screen, with at least three items loaded, it tries the auto
        // scroll, which still runs only once per instance.
        if (requestCode == REQUEST_CODE_GO_TO_PREMIUM) {
            Logger.log(this.javaClass, "onActivityResult | Need refresh coverflow status")
            if (movies.size >= 3) {
                startAutoScroll()
            }
        }
    }

    /* ================== UI SETUP ================== */

    private fun setupCoverflow() {
        // The adapter receives the movies list itself, so adding to movies and then notifying is
        // how new rows appear.
        adapterMovies = MovieAdapter(this, movies)
        binding.viewpagerMovies.adapter = adapterMovies

        // Keeps three pages on each side attached; with clipping off, neighbours draw into the
        // pager's padding, so side cards show beside the current one.
        binding.viewpagerMovies.offscreenPageLimit = 3
        binding.viewpagerMovies.clipToPadding = false
        binding.viewpagerMovies.clipChildren = false
        // Child 0 of a ViewPager2 is its internal RecyclerView; the overscroll glow is switched
        // off there.
        binding.viewpagerMovies.getChildAt(0).overScrollMode = RecyclerView.OVER_SCROLL_NEVER

        val pageTransformer = CompositePageTransformer().apply {
            // Adds a 40 px gap between pages before the scale transformer runs.
            addTransformer(MarginPageTransformer(40))
            // Shrinks pages by distance from the centre: scaleY = 0.85 + (1 - |position|) * 0.14,
            // so the centred page (0) gets 0.99, a half-off page (0.5) gets 0.92 and a neighbour
            // (±1) gets 0.85.
            addTransformer { page: View, position: Float ->
                val scale = 0.85f + (1 - abs(position)) * 0.14f
                page.scaleY = scale
            }
        }
        binding.viewpagerMovies.setPageTransformer(pageTransformer)

        binding.viewpagerMovies.registerOnPageChangeCallback(object :
            ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                Logger.log(HomeActivity::class.java, "ViewPager | Current position = $position")
            }
        })
    }

    private fun setupButtons() {
        // premium icon animation
        val pulse = AnimationUtils.loadAnimation(this, R.anim.pulse_premium)
        binding.ivAnimPremium.startAnimation(pulse)

        binding.btnPremium.setOnClickListener {
            launchPurchaseForResult()
        }
        binding.btnSettings.setOnClickListener { v ->
            AppHelper.animateViewClick(v) {
                startActivity(Intent(this, SettingsActivity::class.java))
            }
        }
        binding.btnGallery.setOnClickListener { v ->
            AppHelper.animateViewClick(v) {
                startActivity(Intent(this, GalleryActivity::class.java))
            }
        }

        findViewById<View>(R.id.btn_search).setOnClickListener { v ->
            AppHelper.animateViewClick(v) { startActivity(Intent(this, SearchEffectsActivity::class.java)) }
        }

        AppHelper.setAppOpenAdEnabled(this, true)
    }

    /* ================== FLOW & DATA ================== */

    private fun startMainFlow() {
        // The first page loads before the intro and premium branch.
        loadMovies()

        // Xử lý Intro + trạng thái mua
        if (!AppHelper.isFinishIntroductionDone(this)) {
            AppHelper.setFinishIntroductionDone(this, true)
        } else {
            if (PremiumPrefs.isPremium(this)) {
                initBilling()
            } else {
                launchPurchaseForResult()
            }
        }

        // ===== Ads: consent is asked before they load =====
        requestConsent()
    }

    private fun refreshState() {
        // currently no-op
    }

    private fun checkDailyPremiumStatus() {
        // Seconds, matching the stored value and the 86400-second window below.
        val now = System.currentTimeMillis() / 1000
        val pref = getSharedPreferences("CHECK_UPDATE_PREMIUM_MANUAL", 0)
        val editor = pref.edit()
        val save = pref.getLong("CHECK_UPDATE_PREMIUM_MANUAL", 0)

        // The first call only stores the time. Later, e.g. saved 1000 and now 87401, the gap 86401
        // exceeds 86400, so the time is renewed before checkPremiumStatus runs and the next check
        // waits another day whatever the result.
        if (save != 0L) {
            if (now - save > 86400) {
                editor.putLong("CHECK_UPDATE_PREMIUM_MANUAL", now)
                editor.apply()
                checkPremiumStatus()
            }
        } else {
            editor.putLong("CHECK_UPDATE_PREMIUM_MANUAL", now)
            editor.apply()
        }
    }

    private fun loadMovies() {
        // A pending or running task blocks a new load; only a missing or finished task lets one
        // start.
        if (movieListTask != null && movieListTask!!.status != AsyncTask.Status.FINISHED) return

        movieListTask = ListEffectsTask(this, category, page, pageSize).also { task ->
            task.setListener { onMoviesLoaded(it) }
            task.execute()
        }

        // The spinner only covers the first page; onMoviesLoaded hides it.
        if (page == 1) binding.spinKit.visibility = View.VISIBLE
    }

    private fun onMoviesLoaded(result: List<Effect?>?) {
        // Hidden before the null check, so a failed load also clears the spinner.
        if (binding.spinKit.visibility == View.VISIBLE) {
            binding.spinKit.visibility = View.GONE
        }

        if (result != null) {
            if (result.isNotEmpty()) {
                movies.addAll(result as Collection<Effect>)
                // A short page means the end of data: 12 results add 12 effects plus one TELL_US
                // row, while a full page of 30 adds no footer.
                if (result.size < pageSize) {
                    movies.add(Effect(Effect.AdPlacement.TELL_US))
                    if (!PremiumPrefs.isPremium(this)) fetchPomAds()
                }
            } else {
                // An empty page still gets the TELL_US row and the cross-promo fetch for
                // non-premium users.
                movies.add(Effect(Effect.AdPlacement.TELL_US))
                if (!PremiumPrefs.isPremium(this)) fetchPomAds()
            }
            adapterMovies.notifyDataSetChanged()
            // Needs more than one row and a visible screen; when paused, the scroll is not retried
            // here, though onActivityResult may start it.
            if (page == 1 && movies.size > 1 && !paused) startAutoScroll()

        } else {
            // On null, movies and the adapter stay unchanged.
            Logger.log(TAG_CONCRETE, "Get Data ERROR!")
        }
    }

    /* ================== ADS FLOW ================== */

    private fun requestConsent() {
        // getAndSet returns the old value, so only the very first call gets past this line.
        if (adsLoaded.getAndSet(true)) return
        consentManager = ConsentManager.getInstance(this)

        // The immediate check below covers canRequestAds already being true before the update
        // finishes; if both paths reach showAppAd, appAdShown lets only the first through.
        consentManager?.requestConsentInfoUpdate(this) { formError: FormError? ->
            if (formError != null) {
                Logger.info(
                    this.javaClass,
                    String.format("%s: %s", formError.errorCode, formError.message)
                )
            }
            if (consentManager?.canRequestAds() == true) {
                showAppAd()
            }
        }

        if (consentManager?.canRequestAds() == true) {
            showAppAd()
        }
    }

    private fun showAppAd() {
        // Ads are initialised at most once, and only when the application object is MyApplication.
        if (appAdShown.getAndSet(true)) return
        val app = application
        if (app is MyApplication) app.initAds(this)
    }

    /* ================== POMCOONG ADS ================== */

    private fun fetchPomAds() {
        // Same guard as loadMovies: an unfinished fetch blocks a new one.
        if (pomAdsTask != null && pomAdsTask!!.status != AsyncTask.Status.FINISHED) return
        pomAdsTask = CrossPromoAdsTask(this)
        pomAdsTask!!.setListener { listAds -> onPomAdsLoaded(listAds) }
        pomAdsTask!!.execute()
    }

    private fun onPomAdsLoaded(listAds: MutableList<Ad?>) {
        // Fewer than two ads inserts nothing. The first two entries must be Effect instances, or
        // the casts throw.
        if (listAds.size >= 2) {
            val firstAd = listAds[0] as Effect
            firstAd.typeModel = Effect.AdPlacement.ADS
            // With 31 rows the first ad goes to 15; the size becomes 32, so the second goes to 32
            // * 3 / 4 = 24, an index that already counts the first ad.
            val firstIndex = movies.size / 2
            movies.add(firstIndex, firstAd)
            val secondAd = listAds[1] as Effect
            secondAd.typeModel = Effect.AdPlacement.ADS
            val secondIndex = (movies.size * 3) / 4
            movies.add(secondIndex, secondAd)
            // Both indexes now hold newly inserted rows, reported in the order they went in.
            adapterMovies.notifyItemInserted(firstIndex)
            adapterMovies.notifyItemInserted(secondIndex)
        } else {
            Logger.log(this.javaClass, "getListPomCoongAdsFromServer | Get Data ERROR!")
        }
    }

    /* ================== BILLING ================== */

    private fun initBilling() {
        // The purchase-update listener ignores results; premium state comes only from
        // onPurchasesQueried.
        billingClient = BillingClient.newBuilder(this)
            .enablePendingPurchases()
            .setListener { _: BillingResult, _: List<Purchase>? -> }
            .build()
        // Chain: connect, then onBillingReady, product details, purchases and finally
        // PremiumPrefs.
        startBillingConnection()
    }

    private fun retryBillingConnection() {
        startBillingConnection()
    }

    private fun startBillingConnection() {
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // A non-OK setup result ends the chain without retrying.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    onBillingReady()
                }
            }

            // Reconnects right away on every disconnect, with no delay or limit.
            override fun onBillingServiceDisconnected() {
                retryBillingConnection()
            }
        })
    }

    private fun onBillingReady() {
        queryProductDetails()
    }

    private fun queryProductDetails() {
        val productList = ImmutableList.of(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )
        val params = QueryProductDetailsParams.newBuilder().setProductList(productList).build()
        billingClient?.queryProductDetailsAsync(params) { billingResult, list ->
            onProductDetailsLoaded(billingResult, list)
        }
    }

    private fun onProductDetailsLoaded(
        billingResult: BillingResult,
        list: MutableList<ProductDetails>?
    ) {
        // A null or empty list stops before purchases are queried, so PremiumPrefs keeps its
        // earlier value. Only one product is requested, so the first entry is taken.
        if (list != null && list.isNotEmpty()) {
            Logger.log(this.javaClass, "requestProduct SUCCESSFULLY")
            productDetails = list.first()
            queryPurchases()
        } else {
            Logger.log(this.javaClass, "requestProduct FAILED")
        }
    }

    private fun queryPurchases() {
        billingClient?.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        ) { billingResult: BillingResult, purchases: MutableList<Purchase?> ->
            onPurchasesQueried(billingResult, purchases)
        }
    }

    @Suppress("SameParameterValue")
    private fun onPurchasesQueried(
        billingResult: BillingResult,
        purchases: MutableList<Purchase?>
    ) {
        // A non-OK result leaves PremiumPrefs unchanged; an OK result with no matching purchased
        // entry sets premium to false.
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            var isPurchased = false
            for (purchase in purchases) {
                if (purchase!!.purchaseState != Purchase.PurchaseState.PURCHASED) continue
                // Only the first product of each purchase is compared with productId.
                if (purchase.products.isNotEmpty() && purchase.products[0] == productId) {
                    isPurchased = true
                    break // Tìm thấy là break ngay
                }
            }
            PremiumPrefs.setPremium(this, isPurchased)
            Logger.log(this.javaClass, "checkProductPurchasedStatus: PURCHASED = $isPurchased")
        }
    }

    /* ================== DIALOG TUTORIAL ================== */

    private fun onTutorialDue() {
        showTutorialDialog()
    }

    private fun showTutorialDialog() {
        // Not cancelable and showing only the confirm button, so the dialog closes only through
        // confirm.
        val dialog = CustomDialog(this)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.showConfirmButtonOnly(true)
        dialog.setConfirmText(getString(R.string.txt_watch))
        dialog.setMessage(getString(R.string.mes_force_watch_tutorial))
        dialog.setTitle(getString(R.string.title_force_watch_tutorial))
        dialog.setConfirmClickListener {
            dialog.dismiss()
            // A failure creating or showing the video dialog is logged and sent to Crashlytics
            // instead of crashing; tutorialDialog then keeps its earlier value.
            try {
                tutorialDialog = VideoTutorialDialog(this).apply { show() }
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().log("Error = " + e.message)
                FirebaseCrashlytics.getInstance().recordException(e)
                FirebaseCrashlytics.getInstance().sendUnsentReports()
            }
        }
        dialog.show()
    }

    private fun startAutoScroll() {
        if (autoScrollStarted.getAndSet(false)) {
            // This scope is not tied to the lifecycle, so the job is kept and cancelled in
            // onDestroy.
            autoScrollJob = CoroutineScope(Dispatchers.Main).launch {
                // Runs on the main dispatcher for about 3 s: after 0.5 s it scrolls to the third
                // item, after 1.5 s more it returns to the first, and after 1 s more it checks for
                // the tutorial.
                delay(500)
                binding.viewpagerMovies.setCurrentItem(2, true)

                delay(1500)
                binding.viewpagerMovies.setCurrentItem(0, true)

                delay(1000)
                // The tutorial prompt appears only when checkFirstTimeRun reports a first run for
                // this class name.
                if (AppHelper.checkFirstTimeRun(
                        this@HomeActivity,
                        HomeActivity::class.java.simpleName
                    )
                ) {
                    onTutorialDue()
                }
            }
        }
    }

    /* ================== NETWORK / STATUS HELPERS ================== */

    private fun checkPremiumStatus() {
        // An unfinished check blocks a new one.
        if (appIdTask != null && appIdTask!!.status != AsyncTask.Status.FINISHED) return
        val appId = AppHelper.getAppId(this)
        Logger.log(this.javaClass, "APP ID = $appId")
        // Premium only if the first returned entry's appId equals the local one; a null or empty
        // result switches manual premium off.
        appIdTask = ActivePremiumTask(this, appId).also { task ->
            task.setListener { listPremiumAccount ->
                if (listPremiumAccount != null && listPremiumAccount.isNotEmpty() && (listPremiumAccount[0].appId == appId)) {
                    Logger.log(TAG_CONCRETE, "taskActivePremiumAccount | Active Premium Account")
                    PremiumPrefs.setManualPremium(this, true)
                } else {
                    Logger.log(TAG_CONCRETE, "taskActivePremiumAccount | This account is not a premium")
                    PremiumPrefs.setManualPremium(this, false)
                }
            }
            task.execute()
        }
    }

    private fun copyWatermarkIfNeeded() {
        // Copies the raw watermark only when the target file is missing, so later starts skip it.
        val outPath = AppUtils.getWatermarkPath(this)
        val outFile = File(outPath)
        if (!outFile.exists()) {
            Logger.log(HomeActivity::class.java, "copyWatermarkIfNeeded | Start copying WATERMARK")
            // use closes both streams even if the copy throws.
            resources.openRawResource(R.raw.watermark).use { inputStream ->
                FileOutputStream(outPath).use { out ->
                    inputStream.copyTo(out)
                    Logger.log(
                        HomeActivity::class.java,
                        "copyWatermarkIfNeeded | Copy WATERMARK successfully!"
                    )
                }
            }
        } else {
            Logger.log(HomeActivity::class.java, "copyWatermarkIfNeeded | WATERMARK is exist already!")
        }
    }

    companion object {
        private const val TAG_CONCRETE = "CONCRETE"
    }
}
