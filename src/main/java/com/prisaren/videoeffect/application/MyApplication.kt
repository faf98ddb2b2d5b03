/*
 * Sets up the ad SDKs at process start, tracks the most recently started activity and shows an
 * app-open ad when the process comes to the foreground. AppOpenAdManager and RewardAdManager each
 * hold at most one loaded ad and use a loading flag to avoid parallel requests. Both treat ads
 * older than four hours as unavailable, skip premium accounts and reload after a dismissal or a
 * failed show. No ad loads until an activity calls initAds and MobileAds finishes initializing.
 * showRewardAd is the entry point for rewarded ads.
 */
package com.prisaren.videoeffect.application

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.sdk.AppLovinMediationProvider
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.prisaren.vfx.movie.editor.R
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import java.util.Date
import app.ui.AppHelper
import app.ui.AppUtils
import app.ui.LogContext
import app.ui.Logger
import app.ui.PremiumPrefs

class MyApplication : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver {
    private lateinit var appOpenAdManager: AppOpenAdManager
    private lateinit var rewardAdManager: RewardAdManager
    /**
     * The activity handed to ad shows. It is null until the first activity starts and is not
     * cleared on stop, so it can point at an activity that is no longer visible.
     */
    private var currentActivity: Activity? = null

    override fun onActivityStarted(activity: Activity) {
        // Skipped while an ad is on screen, because the ad's own full-screen activity also fires
        // onActivityStarted and would otherwise become the target for later shows.
        if (!appOpenAdManager.isShowingAd() && !rewardAdManager.isShowingAd()) {
            currentActivity = activity
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onCreate() {
        super.onCreate()
        // Both managers are only created at the end of onCreate. onActivityStarted reads them, so
        // they must exist before any activity starts.
        registerActivityLifecycleCallbacks(this)
        AppUtils.createAppDirectories(this)

        Logger.log(LogContext.tag, "Google Mobile Ads SDK Version: " + MobileAds.getVersion())
        initAppLovin()
        // The process-level ON_START comes when the app as a whole enters the foreground, not on
        // every activity switch.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        appOpenAdManager = AppOpenAdManager()
        rewardAdManager = RewardAdManager()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        // Show the ad (if available) when the app moves to foreground.
        if (currentActivity != null) {
            // Goes through the empty listener, so nothing waits on the ad closing or being
            // unavailable.
            appOpenAdManager.showAdOnStart(currentActivity!!)
        }
    }

    // Loads app open ads and shows them when the app comes to the foreground
    @Suppress("DEPRECATION")
    private inner class AppOpenAdManager {
        /**
         * The ready ad. It is cleared after a dismissal or a failed show, so each loaded ad is
         * shown at most once.
         */
        private var appOpenAd: AppOpenAd? = null

        /**
         * True from a load request until its success or failure callback, which blocks duplicate
         * requests.
         */
        private var loadingAd = false
        private var showingAd = false

        private var loadTime: Long = 0

        fun isShowingAd(): Boolean {
            return showingAd
        }

        fun loadAd(context: Context) {
            // Returns early when a load is pending or a fresh ad is already held, so repeated
            // foreground events do not stack requests.
            if (loadingAd || isAdAvailable()) {
                return
            }

            // Checked on every load, so a purchase stops ad requests from the next attempt on.
            if (PremiumPrefs.isPremium(applicationContext)) {
                return
            }

            loadingAd = true
            val request = AdRequest.Builder().build()
            AppOpenAd.load(
                context,
                getString(R.string.admob_app_open),
                request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                object : AppOpenAd.AppOpenAdLoadCallback() {
                    override fun onAdLoaded(ad: AppOpenAd) {
                        appOpenAd = ad
                        loadingAd = false
                        loadTime = Date().time
                        Logger.log(LogContext.tag, "AppOpenAdManager | onAdLoaded.")
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        // Nothing retries here. The next showAdIfAvailable finds no ad and calls
                        // loadAd again.
                        loadingAd = false
                        Logger.log(LogContext.tag, "AppOpenAdManager | onAdFailedToLoad: " + loadAdError.message)
                    }
                })
        }

        fun showAdOnStart(activity: Activity) {
            val listener = EmptyShowAdCompleteListener()
            showAdIfAvailable(activity, listener)
        }

        fun showAdIfAvailable(activity: Activity, onShowAdCompleteListener: OnShowAdCompleteListener) {
            // Checks run in this order: already showing, full-screen not allowed by AppHelper,
            // premium, then availability. The first three return without calling the listener. The
            // unavailable case does call it.
            if (showingAd) {
                Logger.log(LogContext.tag, "The app open ad is already showing.")
                return
            }
            if(!AppHelper.isFullscreenAdAllowed(applicationContext)){
                Logger.log(LogContext.tag, "There are a fullscreen ad is already showing.")
                return
            }
            if (PremiumPrefs.isPremium(applicationContext)) {
                Logger.log(LogContext.tag, "Don't show Open Ad in Premium Account")
                return
            }
            // If the app open ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Logger.log(LogContext.tag, "The app open ad is not ready yet.")
                // The listener runs before the reload, so the caller is not held up by an ad that
                // is still loading.
                onShowAdCompleteListener.onComplete()
                loadAd(activity)
                return
            }
            Logger.log(LogContext.tag, "Will show ad.")

            appOpenAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Dropping the shown ad first makes isAdAvailable false, so the loadAd below
                    // is not skipped as already loaded.
                    appOpenAd = null
                    showingAd = false

                    Logger.log(LogContext.tag, "onAdDismissedFullScreenContent.")

                    onShowAdCompleteListener.onComplete()
                    loadAd(activity)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    appOpenAd = null
                    showingAd = false

                    Logger.log(LogContext.tag, "onAdFailedToShowFullScreenContent: " + adError.message)

                    onShowAdCompleteListener.onComplete()
                    loadAd(activity)
                }

                override fun onAdShowedFullScreenContent() {
                    Logger.log(LogContext.tag, "onAdShowedFullScreenContent.")
                }
            })
            // Set before show(), so onActivityStarted ignores the ad's activity and a second show
            // attempt is refused.
            showingAd = true
            appOpenAd!!.show(activity)
        }

        /**
         * Compares the ad's age with hours times 3,600,000 ms. With 4 the limit is 14,400,000 ms,
         * so an ad loaded 3 h 59 min ago counts and one loaded exactly 4 h ago does not.
         */
        private fun wasLoadedWithin(hours: Long): Boolean {
            val dateDifference = Date().time - loadTime
            val numMilliSecondsPerHour: Long = 3600000
            return dateDifference < numMilliSecondsPerHour * hours
        }

        private fun isAdAvailable(): Boolean {
            return appOpenAd != null && wasLoadedWithin(4)
        }
    }

    /**
     * Called when an app-open flow ends: after a dismissal, after a failed show, or at once when
     * no ad was ready. It is not called when the flow is refused for already showing, not allowed
     * or premium.
     */
    interface OnShowAdCompleteListener {
        fun onComplete()
    }

    /**
     * Runs the same load-once, four-hour, reload-after-close cycle for a rewarded ad, but reports
     * through OnRewardAdListener and keeps its own activity reference for showing.
     */
    private inner class RewardAdManager {
        private var rewardedAd: RewardedAd? = null

        private var loadingAd = false
        private var showingAd = false

        private var loadTime: Long = 0

        /**
         * This is separate from the outer currentActivity. It is set by the first initRewardAd
         * call, and each show moves it to the activity started last.
         */
        private var currentActivity: Activity? = null

        fun isShowingAd(): Boolean {
            return showingAd
        }

        /**
         * Only the first call stores the activity. Every call still asks for a load, which
         * loadRewardAd ignores while one is pending or fresh.
         */
        fun initRewardAd(rootActivity: Activity) {
            if (currentActivity == null) {
                currentActivity = rootActivity
                Logger.log(LogContext.tag, "RewardAdManager | initRewardAd")
            } else {
                Logger.log(LogContext.tag, "RewardAdManager | initRewardAd ALREADY")
            }
            loadRewardAd(rootActivity)
        }

        private fun onUserEarnedReward(onRewardAdListener: OnRewardAdListener, rewardItem: RewardItem) {
            Logger.log(LogContext.tag, "initRewardAdmobAd | The user earned the reward.")

            onRewardAdListener.onRewardEarned()
        }

        fun loadRewardAd(context: Context) {
            if (loadingAd || isAdAvailable()) {
                Logger.log(LogContext.tag, "initRewardAdmobAd | Reward ad is loading or load already!")
                return
            }

            if (PremiumPrefs.isPremium(applicationContext)) {
                return
            }

            loadingAd = true
            val request = AdRequest.Builder().build()
            RewardedAd.load(
                context,
                getString(R.string.admob_reward_premium_effect),
                request,
                object : RewardedAdLoadCallback() {
                    override fun onAdLoaded(rewardedAd: RewardedAd) {
                        super.onAdLoaded(rewardedAd)
                        this@RewardAdManager.rewardedAd = rewardedAd
                        loadingAd = false
                        loadTime = Date().time
                        Logger.log(LogContext.tag, "initRewardAdmobAd | Ad was loaded.")
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)

                        Logger.log(LogContext.tag, "initRewardAdmobAd | loadAdError$loadAdError")
                        // Unlike the app-open manager, a failed load also drops any expired ad
                        // still held.
                        rewardedAd = null
                        loadingAd = false
                    }
                })
        }

        /**
         * Every path that shows nothing (no init yet, premium, no ready ad) ends in onAdClosed. A
         * caller therefore must treat onAdClosed without a prior onRewardEarned as no reward.
         */
        fun showRewardAd(onRewardAdListener: OnRewardAdListener) {
            if(currentActivity == null){
                onRewardAdListener.onAdClosed()
                return
            }
            // Prefers the last activity the application saw starting. It falls back to the one
            // from initRewardAd when no activity has started yet.
            this@MyApplication.currentActivity?.let { currentActivity = it }
            if (PremiumPrefs.isPremium(currentActivity!!)) {
                Logger.log(LogContext.tag, "initRewardAdmobAd | Don't show Reward in Premium Account")
                onRewardAdListener.onAdClosed()
                return
            }

            // If the reward ad is not available yet, invoke the callback then load the ad.
            if (!isAdAvailable()) {
                Logger.log(LogContext.tag, "initRewardAdmobAd | The reward ad is not ready yet.")
                onRewardAdListener.onAdClosed()
                loadRewardAd(currentActivity!!)
                return
            }
            Logger.log(LogContext.tag, "initRewardAdmobAd | Will show ad.")

            rewardedAd!!.setFullScreenContentCallback(object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    rewardedAd = null
                    showingAd = false

                    Logger.log(LogContext.tag, "initRewardAdmobAd | onAdDismissedFullScreenContent.")

                    // Passes true to setAppOpenAdEnabled, undoing the false set in
                    // onAdShowedFullScreenContent. It then reloads before telling the caller.
                    AppHelper.setAppOpenAdEnabled(baseContext, true)
                    loadRewardAd(currentActivity!!)
                    onRewardAdListener.onAdClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    rewardedAd = null
                    showingAd = false

                    Logger.log(LogContext.tag, "initRewardAdmobAd | onAdFailedToShowFullScreenContent: " + adError.message)

                    AppHelper.setAppOpenAdEnabled(baseContext, true)
                    loadRewardAd(currentActivity!!)
                    onRewardAdListener.onAdClosed()
                }

                override fun onAdShowedFullScreenContent() {
                    Logger.log(LogContext.tag, "initRewardAdmobAd | onAdShowedFullScreenContent.")
                    // Passes false to setAppOpenAdEnabled while the rewarded ad is on screen. Both
                    // the dismiss path and the failure path pass true again.
                    AppHelper.setAppOpenAdEnabled(baseContext, false)
                }
            })
            // Both managers' showing flags feed the onActivityStarted guard, so the rewarded ad's
            // activity is not recorded either.
            showingAd = true

            if (rewardedAd != null) {
                // The reward callback fires only when the user earns the reward. It forwards to
                // onRewardEarned, which is separate from onAdClosed.
                rewardedAd!!.show(currentActivity!!) { rewardItem ->
                    onUserEarnedReward(
                        onRewardAdListener, rewardItem
                    )
                }
            }
        }

        private fun wasLoadedWithin(hours: Long): Boolean {
            val dateDifference = Date().time - loadTime
            val numMilliSecondsPerHour: Long = 3600000
            return dateDifference < numMilliSecondsPerHour * hours
        }

        private fun isAdAvailable(): Boolean {
            return rewardedAd != null && wasLoadedWithin(4)
        }
    }

    /**
     * An activity must call this before any ad loads. The test-device configuration is applied
     * before initialize, so it covers every request, and the completion callback starts the first
     * loads.
     */
    fun initAds(rootActivity: Activity) {
        val configuration = RequestConfiguration.Builder().setTestDeviceIds(AppHelper.getTestDeviceIds()).build()
        MobileAds.setRequestConfiguration(configuration)
        MobileAds.initialize(this) { onAdmobInitialized(rootActivity, it) }
    }

    private fun onAdmobInitialized(rootActivity: Activity, initializationStatus: InitializationStatus) {
        Logger.log(LogContext.tag, "Init ADMOB Successfully!")
        initRewardAds(rootActivity)
        // The reward load starts before the app-open flag is enabled and the app-open ad is
        // requested. Repeated initAds calls only re-trigger loads, which the managers ignore while
        // one is pending or fresh.
        AppHelper.setAppOpenAdEnabled(rootActivity, true)
        appOpenAdManager.loadAd(rootActivity)
    }

    private fun initAppLovin() {
        // The mediation provider is set on the instance before initializeSdk, so it is in place
        // when initialization runs.
        AppLovinSdk.getInstance(this).mediationProvider = AppLovinMediationProvider.MAX
        AppLovinSdk.initializeSdk(
            this
        ) { configuration: AppLovinSdkConfiguration -> onAppLovinInitialized(configuration) }
    }

    private fun onAppLovinInitialized(configuration: AppLovinSdkConfiguration) {
        // Only logs. AppLovin initialization gates none of the AdMob loads in this class.
        Logger.log(LogContext.tag, "APPLOVIN | AppLovin SDK is initialized")
    }

    private fun initRewardAds(rootActivity: Activity) {
        rewardAdManager.initRewardAd(rootActivity)
    }

    fun showRewardAd(onRewardAdListener: OnRewardAdListener) {
        rewardAdManager.showRewardAd(onRewardAdListener)
    }

    /**
     * onRewardEarned means the user qualified for the reward. onAdClosed is how showRewardAd ends,
     * whether or not an ad was shown.
     */
    interface OnRewardAdListener {
        fun onRewardEarned()
        fun onAdClosed()
    }
}
