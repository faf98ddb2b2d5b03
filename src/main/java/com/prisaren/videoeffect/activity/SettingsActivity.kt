/*
 * Settings screen with stored toggles for HD preview, fast mode and XPlayer mode, plus tutorial,
 * feedback, rating, sharing, update check, privacy options and an app ID dialog that can activate
 * premium. A single onClick handles every row by comparing view IDs. The update check and the
 * premium check each run as a background task that will not start again while one is running, and
 * both are cancelled in onDestroy. The tutorial dialog is paused and resumed with the activity.
 */
package com.prisaren.videoeffect.activity

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import com.prisaren.vfx.movie.editor.R
import consent.ConsentManager
import app.databinding.SettingsBinding
import dialogs.CustomDialog
import dialogs.VideoTutorialDialog
import app.tasks.ActivePremiumTask
import app.tasks.CheckUpdateTask
import app.ui.AppHelper
import app.ui.AppUtils
import app.ui.CustomToast
import app.ui.Logger
import app.ui.PremiumPrefs

class SettingsActivity : Activity(), View.OnClickListener {

    /**
     * Both task fields are kept so that a second start can be refused while one is running, and so
     * that onDestroy can cancel them.
     */
    private var versionTask: CheckUpdateTask? = null
    private var premiumTask: ActivePremiumTask? = null

    /**
     * Kept so that onPause and onResume can control its video while it is showing.
     */
    private var tutorialDialog: VideoTutorialDialog? = null

    private var settingsBinding: SettingsBinding? = null
    /**
     * Throws a NullPointerException if it is read before onCreate has inflated the layout.
     */
    private val binding: SettingsBinding
        get() = settingsBinding!!

    private fun shareApp() {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        // The shared text ends with a store link built from this app's package name.
        shareIntent.putExtra(
            Intent.EXTRA_TEXT,
            "So much fun to edit your photos and pictures. Download this free picture editor now (^O^) : " +
                    "https://play.google.com/store/apps/details?id=" + packageName
        )
        startActivity(Intent.createChooser(shareIntent, "Share app with friends"))
    }

    /**
     * The positive button ("active") checks premium for this app ID, and the negative button
     * ("share") sends a feedback email that includes it. A null ID is shown as "Not Available" but
     * is still passed on as null.
     */
    private fun showAppIdDialog() {
        val appId = AppHelper.getAppId(this)
        Logger.log(javaClass, "APP ID = $appId")
        CustomDialog(this).run {
            setMessage(appId ?: "Not Available")
                .setNegativeText(getString(R.string.txt_share))
                .setTitle(getString(R.string.title_your_app_id))
                .setPositiveClickListener {
                    Logger.log(this@SettingsActivity.javaClass, "Start check premium account")
                    dismiss()
                    verifyPremium(appId)
                }
                .setPositiveText(getString(R.string.txt_active))
                .setNegativeClickListener {
                    dismiss()
                    AppHelper.sendFeedbackEmail(this@SettingsActivity, appId)
                }
                .show()
        }
    }

    /**
     * If premium is already set, only the success toast is shown and no request is made. Otherwise
     * the request succeeds only when the first returned record's appId equals the given one; a
     * null or empty result shows the not-premium toast.
     */
    private fun verifyPremium(appId: String?) {
        if (PremiumPrefs.isPremium(this))
            CustomToast.makeToast(this, "Active Premium Account Successfully!", CustomToast.getLongDuration(), CustomToast.getSuccessType(), false).show()
        else {
            // A tap while a check is still running is ignored.
            if (premiumTask != null && premiumTask?.status != AsyncTask.Status.FINISHED)
                return
            premiumTask = ActivePremiumTask(this, appId).apply {
                setListener {
                    if (it != null && it.isNotEmpty() && it[0].appId == appId) {
                        Logger.info("CONCRETE", "Active Premium Account")
                        activatePremium()
                    } else {
                        Logger.info("CONCRETE", "This account is not a premium")
                        CustomToast.makeToast(this@SettingsActivity, "This account is not a premium account", CustomToast.getLongDuration(), CustomToast.getErrorType(), false).show()
                    }
                }
                execute()
            }
        }
    }

    private fun activatePremium() {
        // Stores the premium flag through PremiumPrefs so that it lasts beyond this screen.
        PremiumPrefs.setManualPremium(this, true)
        CustomToast.makeToast(this, "Active Premium Account Successfully!", CustomToast.getLongDuration(), CustomToast.getSuccessType(), false).show()
    }

    /**
     * A current version of -1 shows nothing. Example: current 40 and latest 42 shows the update
     * prompt; a current version of 42 or higher shows the up-to-date message.
     */
    private fun showUpdateDialog(latestVersion: Int) {
        val currentVersion = AppHelper.getVersionCode(this)
        if (currentVersion != -1) {
            if (currentVersion < latestVersion) {
                CustomDialog(this).run {
                    setMessage(getString(R.string.mes_need_update))
                        .setTitle(getString(R.string.title_check_update))
                        .setPositiveClickListener {
                            dismiss()
                            AppHelper.openMarketUrl(this@SettingsActivity, null)
                        }
                        .setNegativeClickListener { dismiss() }
                        .show()
                }
            } else {
                CustomDialog(this).run {
                    setMessage(getString(R.string.mes_no_need_update))
                        .setTitle(getString(R.string.title_check_update))
                        .showConfirmButtonOnly(true)
                        .setConfirmClickListener { dismiss() }
                        .show()
                }
            }
        }
    }

    /**
     * The spinner stays visible until the listener runs. A result of zero or less is logged as an
     * error and no dialog appears.
     */
    private fun checkNewestVersion() {
        if (versionTask != null && versionTask?.status != AsyncTask.Status.FINISHED)
            return
        binding.spinKit.visibility = View.VISIBLE
        versionTask = CheckUpdateTask(this).apply {
            setListener {
                binding.spinKit.visibility = View.INVISIBLE
                if (it > 0) {
                    Logger.info("CONCRETE", "Newest android version = $it")
                    showUpdateDialog(it)
                } else Logger.info("CONCRETE", "Get newestVersion ERROR!")
            }
            execute()
        }
    }

    /**
     * Falls back to an empty string if the package lookup fails.
     */
    private val appVersionName: String
        get() {
            return try {
                packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                ""
            }
        }

    private fun setupViews() {
        binding.llPreviewHd.setOnClickListener(this)
        binding.llFastMode.setOnClickListener(this)
        binding.llXplayerMode.setOnClickListener(this)
        binding.llTutorial.setOnClickListener(this)
        binding.llGiveAdvice.setOnClickListener(this)
        binding.llRateUs.setOnClickListener(this)
        binding.llShareApp.setOnClickListener(this)
        binding.llCheckUpdate.setOnClickListener(this)
        binding.tvVersionName.text = String.format(getString(R.string.version), appVersionName)
        // A short click on the version label runs the effect-folder clear check in onClick.
        binding.tvVersionName.isClickable = true
        binding.tvVersionName.setOnClickListener(this)
        // A long press on the version label opens the app ID dialog
        binding.tvVersionName.setOnLongClickListener {
            showAppIdDialog()
            true
        }

        // The checkboxes start from the stored settings, so they match what the toggles in onClick
        // save.
        binding.cbPreviewHd.isChecked = AppHelper.getSettingEnabled(this, AppHelper.SettingMode.PreviewHD)
        binding.cbFastMode.isChecked = AppHelper.getSettingEnabled(this, AppHelper.SettingMode.FastMode)
        binding.cbXplayerMode.isChecked = AppHelper.getSettingEnabled(this, AppHelper.SettingMode.XPlayer)
        // The XPlayer row is hidden even though its checkbox is still loaded.
        binding.llXplayerMode.visibility = View.GONE

        val consentManager = ConsentManager.getInstance(this)
        // The privacy options row is wired only when the consent manager requires it; otherwise
        // the row and its divider are hidden.
        if (consentManager.isPrivacyOptionsRequired()) binding.llResetGdprAdmob.setOnClickListener(this)
        else {
            binding.lineResetGdpr.visibility = View.GONE
            binding.llResetGdprAdmob.visibility = View.GONE
        }

        binding.ivPremiumAccount.setOnClickListener { startActivity(Intent(this, PurchaseActivity::class.java)) }
        binding.ivAnimPremium.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse_premium))
    }

    override fun onClick(v: View) {
        // Each toggle row works the same way: flip the checkbox, show the dialog for the new
        // state, then save that state.
        when {
            v.id == binding.llPreviewHd.id -> {
                // The checkbox is toggled first, so the dialog and the saved value both reflect
                // the new state.
                binding.cbPreviewHd.toggle()

                if (binding.cbPreviewHd.isChecked) {
                    CustomDialog(this@SettingsActivity).run {
                        setMessage(getString(R.string.mes_hd_preview_on))
                            .setTitle(getString(R.string.title_preview_settings) + ": ON")
                            .showConfirmButtonOnly(true)
                            .setConfirmText("CLOSE")
                            .setConfirmClickListener { dismiss() }
                            .show()
                    }
                } else {
                    CustomDialog(this@SettingsActivity).run {
                        setMessage(getString(R.string.mes_hd_preview_off))
                            .setTitle(getString(R.string.title_preview_settings) + ": OFF")
                            .showConfirmButtonOnly(true)
                            .setConfirmText("CLOSE")
                            .setConfirmClickListener { dismiss() }
                            .show()
                    }
                }

                AppHelper.setSettingEnabled(this, AppHelper.SettingMode.PreviewHD, binding.cbPreviewHd.isChecked)
            }
            v.id == binding.llFastMode.id -> {
                binding.cbFastMode.toggle()

                if (binding.cbFastMode.isChecked) {
                    CustomDialog(this@SettingsActivity).run {
                        setMessage(getString(R.string.mes_fast_mode_on))
                            .setTitle(getString(R.string.title_background_mode) + ": ON")
                            .showConfirmButtonOnly(true)
                            .setConfirmText("CLOSE")
                            .setConfirmClickListener { dismiss() }
                            .show()
                    }
                } else {
                    CustomDialog(this@SettingsActivity).run {
                        setMessage(getString(R.string.mes_fast_mode_off))
                            .setTitle(getString(R.string.title_background_mode) + ": OFF")
                            .showConfirmButtonOnly(true)
                            .setConfirmText("CLOSE")
                            .setConfirmClickListener { dismiss() }
                            .show()
                    }
                }

                AppHelper.setSettingEnabled(this, AppHelper.SettingMode.FastMode, binding.cbFastMode.isChecked)
            }
            v.id == binding.llXplayerMode.id -> {
                binding.cbXplayerMode.toggle()
                // This toggle shows a dialog only when it is turned on; turning it off saves the
                // value without a dialog.
                if (binding.cbXplayerMode.isChecked) {
                    CustomDialog(this@SettingsActivity).run {
                        setMessage(getString(R.string.mes_xplayer_mode_on))
                            .setTitle(getString(R.string.title_xplayer_mode) + ": ON")
                            .showConfirmButtonOnly(true)
                            .setConfirmText("CLOSE")
                            .setConfirmClickListener { dismiss() }
                            .show()
                    }
                }
                AppHelper.setSettingEnabled(this, AppHelper.SettingMode.XPlayer, binding.cbXplayerMode.isChecked)
            }
            v.id == binding.llTutorial.id -> {
                // A new dialog is created on every tap, and the field points to the latest one
                // only.
                tutorialDialog = VideoTutorialDialog(this@SettingsActivity)
                tutorialDialog!!.show()
            }
            v.id == binding.llGiveAdvice.id -> AppHelper.sendFeedbackEmail(this, getString(R.string.mes_give_advice))
            v.id == binding.llRateUs.id -> AppHelper.showFeedbackDialog(this)
            v.id == binding.llShareApp.id -> shareApp()
            v.id == binding.llCheckUpdate.id -> checkNewestVersion()
            v.id == binding.tvVersionName.id -> {
                // Passes the effect source directory with true to
                // AppHelper.checkClearEffectCondition.
                val sourceEffectsFolder = AppUtils.getSourceEffectDir(this)
                AppHelper.checkClearEffectCondition(this, sourceEffectsFolder, true)
            }
            v.id == binding.llResetGdprAdmob.id -> {
                val consentManager = ConsentManager.getInstance(applicationContext)
                // A null formError is passed when there is no error; only an error produces a
                // toast.
                consentManager.showPrivacyOptionsForm(this) { formError ->
                    if (formError != null) {
                        Toast.makeText(this, formError.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        settingsBinding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupViews()
    }

    override fun onPause() {
        // The video is paused with its position saved, and it is resumed in onResume only if the
        // dialog is still showing.
        if (tutorialDialog != null && tutorialDialog!!.isShowing) tutorialDialog!!.pauseAndSavePosition()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (tutorialDialog != null && tutorialDialog!!.isShowing) tutorialDialog!!.resumeVideo()
    }

    override fun onDestroy() {
        // A server answer after this would show its dialog on a finished screen.
        versionTask?.cancel(true)
        premiumTask?.cancel(true)
        super.onDestroy()
    }
}
