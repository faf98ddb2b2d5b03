/*
 * Groups stateless Android helpers: persisted flags and counters, rating and feedback prompts,
 * store and web links, a hidden multi-tap data wipe, gallery export of videos, screen metrics and
 * a click animation. All persistent state lives in SharedPreferences, and most flags sit in their
 * own file whose name equals the key. Slow file work runs on new raw threads. Those threads report
 * back through runOnUiThread, so callers that pass a context to the gallery and dialog helpers
 * must pass an Activity. The tap counter in checkClearEffectCondition must reach its sixth quick
 * call before the confirm dialog, onClearConfirmed and the background deletion run in that order.
 */
package app.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.Toast

import com.prisaren.vfx.movie.editor.R

import com.google.firebase.crashlytics.FirebaseCrashlytics

import dialogs.CustomDialog

import l3.AdsConfig

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.Locale
import java.util.Random

/**
 * Holds no mutable fields; each call reopens its preferences file. Values written with apply() are
 * visible to later reads in the same process at once, so getters and setters can be called in any
 * order from any screen.
 */
object AppHelper {
    /**
     * Each constant's toString() is used as the key inside KEY_APP_SETTINGS. Renaming a constant
     * therefore loses its stored value, and it reads back as false.
     */
    enum class SettingMode {
        PreviewHD,
        FastMode,
        XPlayer
    }

    //======================= Setting Mode - Begin
    @JvmStatic
    fun getSettingEnabled(context: Context, settingMode: SettingMode): Boolean {
        // A mode that was never set reads as false, so every mode starts disabled.
        val preferences = context.getSharedPreferences("KEY_APP_SETTINGS", Context.MODE_PRIVATE)
        return preferences.getBoolean(
            settingMode.toString(),
            false
        )
    }

    /**
     * apply() updates the in-memory copy immediately and writes to disk in the background, so a
     * following getSettingEnabled sees the new value.
     */
    fun setSettingEnabled(
        context: Context,
        settingMode: SettingMode,
        enabled: Boolean
    ) {
        val preferences = context.getSharedPreferences("KEY_APP_SETTINGS", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putBoolean(settingMode.toString(), enabled)
        editor.apply()
    }
    //======================= Setting Mode - End

    //======================= Vote App - Begin
    fun isVoteAppDone(context: Context): Boolean {
        // Stays false until markVoteAppDone runs; in this object only the positive button of the
        // feedback dialog, via onRateClicked, calls it.
        val preferences = context.getSharedPreferences("KEY_IS_VOTE_APP", Context.MODE_PRIVATE)
        return preferences.getBoolean("KEY_IS_VOTE_APP", false)
    }

    fun markVoteAppDone(context: Context) {
        val preferences = context.getSharedPreferences("KEY_IS_VOTE_APP", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putBoolean("KEY_IS_VOTE_APP", true)
        editor.apply()
    }

    fun showFeedbackDialog(context: Context) {
        // The cast requires an Activity, and any other Context throws ClassCastException here. The
        // positive button leads to the store page and marks the vote done; the negative button
        // opens a feedback email and leaves the vote flag unset.
        val customDialog = CustomDialog(context as Activity)
        val feedbackTitle = context.getString(R.string.title_feedback)
        customDialog.setTitle(feedbackTitle)
        val feedbackMessage = context.getString(R.string.mes_feedback)
        customDialog.setMessage(feedbackMessage)
        customDialog.setPositiveText("Love it")
        customDialog.setNegativeText("Need improve")
        customDialog.setPositiveClickListener { onRateClicked(context, customDialog, it) }
        customDialog.setNegativeClickListener { onNeedImproveClicked(context, customDialog, it) }
        customDialog.show()
    }
    //======================= Vote App - End

    //======================= First time run - Begin
    fun checkFirstTimeRun(context: Context?, nameDisplayedScreen: String): Boolean {
        // One-shot per screen name: the first call for a name reads the default true, flips it to
        // false and returns true, and every later call returns false. A null context returns false
        // and writes nothing.
        if (null != context) {
            val preferences =
                context.getSharedPreferences("KEY_FIRST_TIME_RUN_APP", Context.MODE_PRIVATE)
            val firstTimeRun = preferences.getBoolean(nameDisplayedScreen, true)
            if (firstTimeRun) {
                val editor = preferences.edit()
                editor.putBoolean(nameDisplayedScreen, false)
                editor.apply()
            }
            return firstTimeRun
        }
        return false
    }
    //======================= First time run - End

    //======================= Is Sound Video Available - Begin
    fun isSoundPromotionVideoAvailable(context: Context): Boolean {
        // Defaults to true, so the sound promotion video counts as available until a setter stores
        // false.
        val prefs = context.getSharedPreferences(
            "KEY_IS_SOUND_PROMOTION_VIDEO_AVAILABLE",
            Context.MODE_PRIVATE
        )
        return prefs.getBoolean("KEY_IS_SOUND_PROMOTION_VIDEO_AVAILABLE", true)
    }

    fun setSoundPromotionVideoAvailable(
        context: Context?,
        isSoundPromotionVideoAvailable: Boolean
    ) {
        // A null context makes this setter a silent no-op, like the other nullable-context setters
        // below.
        if (null != context) {
            val prefs = context.getSharedPreferences(
                "KEY_IS_SOUND_PROMOTION_VIDEO_AVAILABLE",
                Context.MODE_PRIVATE
            )
            val editor = prefs.edit()
            editor.putBoolean(
                "KEY_IS_SOUND_PROMOTION_VIDEO_AVAILABLE",
                isSoundPromotionVideoAvailable
            )
            editor.apply()
        }
    }
    //======================= Is Sound Video Available - End

    //======================= Is Promotion Warning Delay Time Available - Begin
    fun isWarningDelayTimeAvailable(context: Context): Boolean {
        // Defaults to true until setWarningDelayTimeAvailable stores otherwise.
        val prefs = context.getSharedPreferences(
            "KEY_IS_WARNING_DELAY_TIME_AVAILABLE",
            Context.MODE_PRIVATE
        )
        return prefs.getBoolean("KEY_IS_WARNING_DELAY_TIME_AVAILABLE", true)
    }

    fun setWarningDelayTimeAvailable(
        context: Context?,
        isWarningDelayTimeAvailable: Boolean
    ) {
        if (null != context) {
            val prefs = context.getSharedPreferences(
                "KEY_IS_WARNING_DELAY_TIME_AVAILABLE",
                Context.MODE_PRIVATE
            )
            val editor = prefs.edit()
            editor.putBoolean("KEY_IS_WARNING_DELAY_TIME_AVAILABLE", isWarningDelayTimeAvailable)
            editor.apply()
        }
    }
    //======================= Is Promotion Warning Delay Time Available - End

    //======================= Is Warning Move And Scale Effect - Begin
    fun isWarningMoveAndScaleEffect(context: Context): Boolean {
        // Defaults to true; this getter requires a non-null context even though its setter accepts
        // null.
        val prefs = context.getSharedPreferences(
            "KEY_IS_WARNING_MOVE_AND_SCALE_EFFECT",
            Context.MODE_PRIVATE
        )
        return prefs.getBoolean("KEY_IS_WARNING_MOVE_AND_SCALE_EFFECT", true)
    }

    fun setWarningMoveAndScaleEffect(
        context: Context?,
        isWarningMoveAndScaleEffect: Boolean
    ) {
        if (null != context) {
            val prefs = context.getSharedPreferences(
                "KEY_IS_WARNING_MOVE_AND_SCALE_EFFECT",
                Context.MODE_PRIVATE
            )
            val editor = prefs.edit()
            editor.putBoolean(
                "KEY_IS_WARNING_MOVE_AND_SCALE_EFFECT",
                isWarningMoveAndScaleEffect
            )
            editor.apply()
        }
    }
    //======================= Is Warning Move And Scale Effect - End

    //======================= Is Tutorial Move And Scale Effect - Begin
    fun isTutorialMoveAndScaleEffect(context: Context): Boolean {
        // Defaults to true, so the tutorial counts as pending until false is stored.
        val prefs = context.getSharedPreferences(
            "KEY_IS_TUTORIAL_MOVE_AND_SCALE_EFFECT",
            Context.MODE_PRIVATE
        )
        return prefs.getBoolean("KEY_IS_TUTORIAL_MOVE_AND_SCALE_EFFECT", true)
    }

    fun setTutorialMoveAndScaleEffect(
        context: Context?,
        isTutorialMoveAndScaleEffect: Boolean
    ) {
        if (null != context) {
            val prefs = context.getSharedPreferences(
                "KEY_IS_TUTORIAL_MOVE_AND_SCALE_EFFECT",
                Context.MODE_PRIVATE
            )
            val editor = prefs.edit()
            editor.putBoolean(
                "KEY_IS_TUTORIAL_MOVE_AND_SCALE_EFFECT",
                isTutorialMoveAndScaleEffect
            )
            editor.apply()
        }
    }
    //======================= Is Tutorial Move And Scale Effect - End

    //======================= Is Tutorial Video Available - Begin
    fun isTutorialVideoAvailable(context: Context): Boolean {
        // Defaults to true when nothing has been stored.
        val prefs = context.getSharedPreferences("KEY_IS_TUTORIAL_VIDEO_AVAILABLE", Context.MODE_PRIVATE)
        return prefs.getBoolean("KEY_IS_TUTORIAL_VIDEO_AVAILABLE", true)
    }

    /**
     * Unlike most setters here it takes a non-null context and chains edit, put and apply in one
     * expression.
     */
    fun setTutorialVideoAvailable(context: Context, isTutorialVideoAvailable: Boolean) {
        val prefs = context.getSharedPreferences("KEY_IS_TUTORIAL_VIDEO_AVAILABLE", Context.MODE_PRIVATE)
        prefs.edit().putBoolean("KEY_IS_TUTORIAL_VIDEO_AVAILABLE", isTutorialVideoAvailable).apply()
    }
    //======================= Is Tutorial Video Available - End

    //======================= Is Tablet Device - Begin
    fun isTablet(context: Context): Boolean {
        // The value comes from a boolean resource, so it follows whichever resource qualifier
        // folder matches the device configuration.
        return context.resources.getBoolean(R.bool.isTablet)
    }
    //======================= Is Tablet Device - End

    //======================= Auto Record - Begin
    fun setAutoRecordEnabled(context: Context, isEnabled: Boolean) {
        // Stored in its own file; isAutoRecordEnabled reads it back with a default of false.
        val preferences = context.getSharedPreferences("KEY_AUTO_RECORD_STATUS", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putBoolean("KEY_AUTO_RECORD_STATUS", isEnabled)
        editor.apply()
    }

    fun isAutoRecordEnabled(context: Context): Boolean {
        val preferences = context.getSharedPreferences("KEY_AUTO_RECORD_STATUS", Context.MODE_PRIVATE)
        return preferences.getBoolean("KEY_AUTO_RECORD_STATUS", false)
    }
    //======================= Auto Record - End

    //======================= Finish Introduction - Begin
    fun setFinishIntroductionDone(context: Context, isEnabled: Boolean) {
        // Despite the parameter name, the stored value marks whether the introduction has been
        // finished; it reads back as false until set.
        val preferences = context.getSharedPreferences("KEY_FINISH_INTRODUCTION_STATUS", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putBoolean("KEY_FINISH_INTRODUCTION_STATUS", isEnabled)
        editor.apply()
    }

    fun isFinishIntroductionDone(context: Context): Boolean {
        val preferences = context.getSharedPreferences("KEY_FINISH_INTRODUCTION_STATUS", Context.MODE_PRIVATE)
        return preferences.getBoolean("KEY_FINISH_INTRODUCTION_STATUS", false)
    }
    //======================= Finish Introduction - End

    //======================= Save Video Timer - Begin
    fun setSaveVideoTimer(context: Context, timeInSeconds: Int) {
        // The integer is stored exactly as given, with no range check, so zero or negative values
        // are kept too.
        val preferences = context.getSharedPreferences("KEY_SAVE_VIDEO_TIMER", Context.MODE_PRIVATE)
        val editor = preferences.edit()
        editor.putInt("KEY_SAVE_VIDEO_TIMER", timeInSeconds)
        editor.apply()
    }

    /**
     * Returns 0 when no timer was ever saved.
     */
    fun getSaveVideoTimer(context: Context): Int {
        val preferences = context.getSharedPreferences("KEY_SAVE_VIDEO_TIMER", Context.MODE_PRIVATE)
        return preferences.getInt("KEY_SAVE_VIDEO_TIMER", 0)
    }
    //======================= Save Video Timer - End

    //======================= Is List Liked Effect - Begin
    fun isListLikedEffect(context: Context): Boolean {
        // The file name and the key differ here: the file is KEY_LIST_LIKED_EFFECT, the key is
        // PARAM_LIST_LIKED_EFFECT, and the default is true.
        val preferences = context.getSharedPreferences("KEY_LIST_LIKED_EFFECT", Context.MODE_PRIVATE)
        return preferences.getBoolean("PARAM_LIST_LIKED_EFFECT", true)
    }

    fun setListLikedEffect(context: Context?, isEnabled: Boolean) {
        if (null != context) {
            val preferences =
                context.getSharedPreferences("KEY_LIST_LIKED_EFFECT", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putBoolean("PARAM_LIST_LIKED_EFFECT", isEnabled)
            editor.apply()
        }
    }
    //======================= Is List Liked Effect - End

    //======================= AppOpen Ad - Begin
    fun isAppOpenAdEnabled(context: Context): Boolean {
        // App-open ads count as enabled until setAppOpenAdEnabled stores false.
        val preferences = context.getSharedPreferences("KEY_APP_OPEN_AD_STATUS", Context.MODE_PRIVATE)
        return preferences.getBoolean("KEY_APP_OPEN_AD_STATUS", true)
    }

    fun setAppOpenAdEnabled(context: Context?, isEnabled: Boolean) {
        if (null != context) {
            val preferences =
                context.getSharedPreferences("KEY_APP_OPEN_AD_STATUS", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putBoolean("KEY_APP_OPEN_AD_STATUS", isEnabled)
            editor.apply()
        }
    }
    //======================= AppOpen Ad - End

    //======================= Android 13 - Begin
    fun isAndroid13OrNewer(): Boolean {
        // TIRAMISU is API level 33.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
    }
    //======================= Android 13 - End

    //======================= Android 10 - Begin
    fun isAndroid10OrNewer(): Boolean {
        // Q is API level 29, the level from which MediaStore accepts RELATIVE_PATH and IS_PENDING
        // as used in copyVideoToMediaStore.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
    }
    //======================= Android 10 - End

    //======================= In-app Suggest Problem - Begin
    fun openMarketPage(context: Context, packageName: String) {
        // The market scheme targets an installed store app.
        val uri = Uri.parse("market://details?id=$packageName")
        val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)
        // NO_HISTORY together with NEW_DOCUMENT and MULTIPLE_TASK opens the store in a separate
        // task that does not stay in this app's back stack.
        myAppLinkToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        // When no app handles the market scheme, ActivityNotFoundException switches to a plain web
        // page view for the same package id. That second start is not inside a try.
        try {
            context.startActivity(myAppLinkToMarket)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                )
            )
        }
    }

    /**
     * Runs in this order: open the store for this app's own package, record that the vote is done,
     * then dismiss. The clicked view v is not used.
     */
    private fun onRateClicked(
        context: Context,
        customDialog: CustomDialog,
        v: View
    ) {
        val packageName = context.packageName
        openMarketPage(context, packageName)
        markVoteAppDone(context)
        customDialog.dismiss()
    }

    private fun onNeedImproveClicked(
        context: Context,
        customDialog: CustomDialog,
        v: View
    ) {
        // Sends the stock need-improve text as the mail body. It does not call markVoteAppDone, so
        // isVoteAppDone stays false after this choice.
        sendFeedbackEmail(context, context.getString(R.string.mes_need_improve))
        customDialog.dismiss()
    }

    fun sendFeedbackEmail(context: Context, message: String?) {
        // Feedback
        val appVersion = try {
            // If the package lookup fails, the version part of the mail becomes "0".
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "0"
        }
        val osOfDevice = Build.VERSION.RELEASE
        // The body ends with a five-newline gap and a compact tag. For a premium user without a
        // bought effect, version name 2.1 and OS 13, the tag reads " Version: PN2.1 - OS: 13".
        val premiumStatus = if (PremiumPrefs.isPremium(context)) "P" else "F"
        val boughtEffect = if (PremiumPrefs.isBoughtEffect(context)) "B" else "N"
        val bodyOfMail = message + "\n\n\n\n\n" + " Version: " +
                premiumStatus + boughtEffect + appVersion + " - OS: " + osOfDevice
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps. The recipient
        // comes from a string resource and the subject is built from the package name.
        val intent = Intent(Intent.ACTION_SENDTO)
        val uriText = "mailto:"
        intent.data = Uri.parse(uriText)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.text_contact_email)))
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " + context.packageName)
        intent.putExtra(Intent.EXTRA_TEXT, bodyOfMail)
        try {
            // The resolveActivity pre-check runs only up to API 30 (R). On newer versions
            // startActivity is called directly, and a missing mail app surfaces as the caught
            // ActivityNotFoundException.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R && intent.resolveActivity(context.packageManager) == null) {
                Toast.makeText(context, "Error! Cannot create email form!", Toast.LENGTH_SHORT)
                    .show()
            } else {
                //send intent
                context.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context, "There are no email clients installed.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
    //======================= In-app Suggest Problem - End

    //======================= Config Ads - Begin
    fun getAdsConfig(context: Context): AdsConfig? {
        // Stays null only when reading throws, for example a ClassCastException if a key was
        // stored with a different type. Otherwise defaults fill any missing key: os null, version
        // code 0, ads available true and 300 between full ads.
        var adsConfig: AdsConfig? = null
        try {
            val preferences = context.getSharedPreferences("ADS_CONFIG", Context.MODE_PRIVATE)
            val os = preferences.getString("os", null)
            val versionCode = preferences.getInt("version_code", 0)
            val isAdAvailable = preferences.getBoolean("is_ad_available", true)
            val timeBetweenFullAdsInSeconds = preferences.getLong("time_between_display_fullads_in_second", 300)
            adsConfig = AdsConfig(
                os, versionCode, isAdAvailable,
                timeBetweenFullAdsInSeconds
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return adsConfig
    }
    //======================= Config Ads - End

    //======================= Set View Size - Begin
    fun setViewSize(view: View, width: Int, height: Int, context: Context) {
        // Width and height are raw pixels, so convert dp with dpToPx first. The view must already
        // have layout params, and reassigning them makes the view request a new layout. The
        // context parameter is not used.
        val layoutParams = view.layoutParams
        layoutParams.width = width //  width in pixels
        layoutParams.height = height // height in pixels
        view.layoutParams = layoutParams
    }
    //======================= Set View Size - End

    //======================= Clear Effect Date - Begin
    fun checkClearEffectCondition(context: Context, folderMovie: String, clearAllEffect: Boolean) {
        // Counts quick repeated calls, persisted in DEV_MODE. Trace: call 1 sets the counter to 1.
        // Calls 2 to 5, each under 2000 ms after the previous one, raise it to 5. Call 6, also
        // under 2000 ms, resets it to 0 and shows the clear-data dialog. Any gap of 2000 ms or
        // more restarts the count at 1.
        val currentClickTime = System.currentTimeMillis()
        val PREF_KEY_PREVIOUS_CLICK_TIME = "PreviousClickTime"
        val PREF_KEY_CLICK_COUNTER = "ClickCounter"
        // Because counter and time are stored in preferences rather than fields, the sequence
        // survives leaving and reopening the screen.
        val pref = context.getSharedPreferences("DEV_MODE", Context.MODE_PRIVATE)
        val previousClickTime = pref.getLong(PREF_KEY_PREVIOUS_CLICK_TIME, 0L)
        var clickCounter = pref.getInt(PREF_KEY_CLICK_COUNTER, 0)
        val editor = pref.edit()
        // A counter of 0 means no sequence is running, so this call only records its time as the
        // start.
        if (clickCounter == 0) { // First Click
            editor.putLong(PREF_KEY_PREVIOUS_CLICK_TIME, currentClickTime)
            clickCounter++
            editor.putInt(PREF_KEY_CLICK_COUNTER, clickCounter)
            Logger.log("CONCRETE", "checkClearEffectCondition | clickCounter = " + clickCounter)
            Logger.log("CONCRETE", "checkClearEffectCondition | previousClickTime = " + currentClickTime)
        } else if (clickCounter <= 5) {
            // The gap is measured from the previous call, not from the first one, so a slow
            // overall sequence still counts as long as each step is quick.
            val timeDifferent = System.currentTimeMillis() - previousClickTime
            val TIME_LIMIT = 2000 // 2 seconds
            if (timeDifferent < TIME_LIMIT) { // ok
                // A counter of 5 here means this is the sixth call within the time limit.
                if (clickCounter == 5) { // Final click
                    // Resetting before the dialog shows means a cancelled dialog needs a full new
                    // sequence of six quick calls.
                    editor.putLong(PREF_KEY_PREVIOUS_CLICK_TIME, 0)
                    clickCounter = 0
                    editor.putInt(PREF_KEY_CLICK_COUNTER, clickCounter)
                    Logger.log("CONCRETE", "checkClearEffectCondition | clickCounter = " + clickCounter)
                    Logger.log("CONCRETE", "checkClearEffectCondition | previousClickTime = 0")

                    // Requires an Activity context. The message depends on whether all effects or
                    // one effect would be wiped, and setCancelable(false) leaves the buttons as
                    // the only way out.
                    val customDialog = CustomDialog(context as Activity)
                    val clearDataMessage = if (clearAllEffect)
                        context.getString(R.string.mes_clear_all_effects_data)
                    else
                        context.getString(R.string.mes_clear_one_effect_data)
                    customDialog.setMessage(clearDataMessage)
                        .setTitle(context.getString(R.string.title_clear_data))
                        .setCancelable(false)
                        .setPositiveClickListener {
                            onClearConfirmed(
                                customDialog, folderMovie,
                                clearAllEffect, context, it
                            )
                        }
                        .setNegativeClickListener { dismissDialog(customDialog, it) }
                        .show()
                } else { // Continues to click
                    // Extends the sequence: the new time becomes the reference for the next 2000
                    // ms window.
                    editor.putLong(PREF_KEY_PREVIOUS_CLICK_TIME, currentClickTime)
                    clickCounter++
                    editor.putInt(PREF_KEY_CLICK_COUNTER, clickCounter)
                    Logger.log("CONCRETE", "checkClearEffectCondition | clickCounter = " + clickCounter)
                    Logger.log("CONCRETE", "checkClearEffectCondition | previousClickTime = " + currentClickTime)
                }
            } else { // Retry
                // Too slow: this call becomes the first of a new sequence rather than being
                // ignored.
                editor.putLong(PREF_KEY_PREVIOUS_CLICK_TIME, currentClickTime)
                clickCounter = 1
                editor.putInt(PREF_KEY_CLICK_COUNTER, clickCounter)
                Logger.log("CONCRETE", "checkClearEffectCondition | clickCounter = " + clickCounter)
                Logger.log("CONCRETE", "checkClearEffectCondition | previousClickTime = " + currentClickTime)
            }
        }
        // commit() writes synchronously on the calling thread; its boolean result is not checked.
        editor.commit()
    }

    private fun onClearConfirmed(
        customDialog: CustomDialog, folderMovie: String, clearAllEffect: Boolean,
        context: Context, v: View
    ) {
        // Deletion is started on a background thread. When only one effect is cleared the Activity
        // is finished right away, possibly while files are still being removed.
        customDialog.dismiss()
        clearEffectData(folderMovie)
        if (!clearAllEffect) {
            (context as Activity).finish()
        }
    }

    private fun dismissDialog(customDialog: CustomDialog, v: View) {
        customDialog.dismiss()
    }

    /**
     * Returns immediately; the folder may still exist when the caller continues.
     */
    private fun clearEffectData(folderMovie: String) {
        Logger.log("CONCRETE", "clearEffectData | folderMovie = $folderMovie")
        val thread = Thread {
            deleteFolder(folderMovie)
        }
        thread.start()
    }

    @JvmStatic
    fun ensureFolderExists(folderPath: String?): Boolean {
        // The path must be non-null or the !! throws. mkdirs() also creates missing parents, and
        // false is returned only when the folder was absent and could not be created.
        val folder = File(folderPath!!)
        if (!folder.exists()) {
            val isCreated = folder.mkdirs()
            if (!isCreated) {
                Logger.log("TravellerLog :: ", "Problem creating Image folder")
                return false
            }
        }
        return true
    }

    private fun deleteFolder(folderPath: String) {
        val folder = File(folderPath)
        deleteRecursive(folder)
    }

    /**
     * Depth-first: children are removed before their directory because a directory must be empty
     * to delete. A null file is ignored, and the success log is written whatever delete()
     * returned.
     */
    private fun deleteRecursive(folder: File?) {
        if (folder != null) {
            if (folder.isDirectory) for (child in folder.listFiles()!!) deleteRecursive(child)
            folder.delete()
            Logger.log("CONCRETE", "deleteRecursive | Delete file or folder [$folder] Successfully!")
        }
    }

    /**
     * Returns at once; the actual deletion happens in clearMovieFiles on a new thread.
     */
    fun clearMovieFilesInBackground(context: Context) {
        val thread = Thread { clearMovieFiles(context) }
        thread.start()
    }

    private fun clearMovieFiles(context: Context) {
        val folderMovie = AppUtils.getTempVideoDir(context)
        val folder = File(folderMovie)
        // Only direct entries of the temp video folder are deleted. A non-empty subfolder stays
        // because File.delete() fails on it, and a missing folder makes this a no-op.
        if (folder.isDirectory) {
            val children = folder.list()
            if (children != null) {
                for (i in children.indices) File(folder, children[i]).delete()
            }
        }
    }

    /**
     * Returns at once; clearing runs in clearCacheFiles on a new thread.
     */
    fun clearCacheInBackground(context: Context) {
        val thread = Thread { clearCacheFiles(context) }
        thread.start()
    }

    private fun clearCacheFiles(context: Context) {
        val folderMovie = AppUtils.getTempScenesDir(context)
        val folder = File(folderMovie)
        // Same one-level deletion as clearMovieFiles, applied to the temp scenes folder.
        if (folder.isDirectory) {
            val children = folder.list()
            if (children != null) {
                for (i in children.indices) File(folder, children[i]).delete()
            }
        }
    }
    //======================= Clear Effect Date - End

    //======================= Save Video To Gallery - Begin
    fun saveVideoToMediaStore(file: File, context: Context, view: View?) {
        // Disables the optional view on the caller's thread before the copy starts.
        // copyVideoToMediaStore re-enables it on the UI thread when the copy ends, whether it
        // succeeds or fails.
        val path = file.absolutePath
        Logger.log(AppHelper::class.java, "addVideoFileToGallery | Saved URI = $path")
        if (view != null) {
            view.isEnabled = false
        }
        val thread = Thread { copyVideoToMediaStore(file, context, view) }
        thread.start()
    }

    private fun copyVideoToMediaStore(file: File, context: Context, view: View?) {
        // The name is built from the current time, for example vfx_1700000000000.mp4, so repeated
        // saves get distinct names unless they fall in the same millisecond.
        val videoName = "vfx_" + System.currentTimeMillis() + ".mp4"
        val videoValues = ContentValues()
        videoValues.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
        videoValues.put(MediaStore.Video.Media.TITLE, videoName)
        videoValues.put(MediaStore.Video.Media.DISPLAY_NAME, videoName)
        videoValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds, hence the division by
        // 1000 on one and not the other.
        videoValues.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        videoValues.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis())
        // IS_PENDING = 1 keeps the new entry hidden from other apps until the copy finishes and it
        // is reset to 0.
        videoValues.put(MediaStore.Video.Media.IS_PENDING, 1)
        val collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        // insert may return null; the !! below then throws inside the try, so the error toast
        // shows and there is no entry to delete.
        val uriSavedVideo = context.contentResolver.insert(collection, videoValues)
        val fileSavedVideo = uriSavedVideo.toString()
        Logger.log(AppHelper::class.java, "addVideoFileToGallery | uriSavedVideo = $fileSavedVideo")
        var pfd: ParcelFileDescriptor? = null
        var out: FileOutputStream? = null
        var inputStream: FileInputStream? = null
        try {
            pfd = context.contentResolver.openFileDescriptor(uriSavedVideo!!, "w")!!
            val fileDescriptor = pfd.fileDescriptor
            out = FileOutputStream(fileDescriptor)

            // Copy the source file into the new gallery entry
            inputStream = FileInputStream(file)
            // Copies in 8192-byte chunks until read returns -1 at end of file.
            val buf = ByteArray(8192)
            var len: Int
            while (inputStream.read(buf).also { len = it } > 0) {
                out.write(buf, 0, len)
            }
            out.close()
            inputStream.close()
            pfd.close()
            // Clearing first means the update changes only IS_PENDING, which publishes the
            // finished video.
            videoValues.clear()
            videoValues.put(MediaStore.Video.Media.IS_PENDING, 0)
            context.contentResolver.update(uriSavedVideo, videoValues, null, null)
            Logger.log("CONCRETE", "Copy Video To Gallery Successfully!")
            (context as Activity).runOnUiThread {
                val toastFactory = CustomToast.ToastFactory
                val toast = toastFactory.makeToast(
                    context,
                    "Copy video to gallery successfully! Please check your MOVIE gallery.",
                    toastFactory.getLongDuration(),
                    toastFactory.getSuccessType(),
                    false
                )
                toast.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("CONCRETE", "Copy Video To Gallery Error!")
            // The pending entry of a failed copy is removed so no hidden half-written record stays.
            uriSavedVideo?.let { context.contentResolver.delete(it, null, null) }
            (context as Activity).runOnUiThread {
                val toastFactory = CustomToast.ToastFactory
                val toast = toastFactory.makeToast(
                    context,
                    "Copy video to gallery failed",
                    toastFactory.getLongDuration(),
                    toastFactory.getErrorType(),
                    false
                )
                toast.show()
            }
        } finally {
            out?.close()
            inputStream?.close()
            pfd?.close()
            // Runs on every outcome; the view is re-enabled on the UI thread because view state
            // may only change there.
            if (view != null) {
                (context as Activity).runOnUiThread { view.isEnabled = true }
            }
        }
    }

    /**
     * Same flow as saveVideoToMediaStore, but the copy writes a plain file into the shared Movies
     * folder instead of going through a MediaStore insert.
     */
    fun saveVideoToPublicGallery(file: File, context: Context, view: View?) {
        val path = file.absolutePath
        Logger.log(AppHelper::class.java, "addVideoFileToGallery | Saved URI = $path")
        if (view != null) {
            view.isEnabled = false
        }
        val thread = Thread { copyVideoToPublicGallery(file, context, view) }
        thread.start()
    }

    /**
     * Copies the video into the public Movies folder and asks the media scanner to index it.
     */
    private fun copyVideoToPublicGallery(file: File, context: Context, view: View?) {
        val videoName = "vfx_" + System.currentTimeMillis() + ".mp4"
        // The target is the public Movies directory plus a name built from the current time.
        val fileSavedVideo = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString()
                    + "/" + videoName
        )
        val fileSavedVideoPath = fileSavedVideo.absolutePath
        Logger.log(AppHelper::class.java, "addVideoFileToGallery | fileSavedVideo = $fileSavedVideoPath")
        var out: FileOutputStream? = null
        var inputStream: FileInputStream? = null
        try {
            out = FileOutputStream(fileSavedVideo)

            // Copy the source file into the destination file
            inputStream = FileInputStream(file)
            val buf = ByteArray(8192)
            var len: Int
            while (inputStream.read(buf).also { len = it } > 0) {
                out.write(buf, 0, len)
            }
            out.close()
            inputStream.close()
            // scanFile works asynchronously and only logs the scanned path and URI in its
            // callback. The success toast below can therefore appear before the gallery has
            // indexed the file.
            MediaScannerConnection.scanFile(
                context, arrayOf(
                    fileSavedVideo.toString()
                ), null
            ) { path: String, uri: Uri ->
                Logger.e("ExternalStorage", "Scanned " + path + ":")
                Logger.e("ExternalStorage", "-> uri=" + uri)
            }
            Logger.log("CONCRETE", "Copy Video To Gallery Successfully!")
            (context as Activity).runOnUiThread {
                val toastFactory = CustomToast.ToastFactory
                val toast = toastFactory.makeToast(
                    context,
                    "Copy video to gallery successfully! Please check your MOVIE gallery.",
                    toastFactory.getLongDuration(),
                    toastFactory.getSuccessType(),
                    false
                )
                toast.show()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Logger.log("CONCRETE", "Copy Video To Gallery Error!")
            (context as Activity).runOnUiThread {
                val toastFactory = CustomToast.ToastFactory
                val toast = toastFactory.makeToast(
                    context,
                    "Copy video to gallery failed",
                    toastFactory.getLongDuration(),
                    toastFactory.getErrorType(),
                    false
                )
                toast.show()
            }
        } finally {
            // Closes the streams and re-enables the view whatever happened in the copy.
            out?.close()
            inputStream?.close()
            if (view != null) {
                (context as Activity).runOnUiThread { view.isEnabled = true }
            }
        }
    }
    //======================= Save Video To Gallery - End

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        // Reads the size of the default display in pixels through WindowManager.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.x
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        // Same lookup as getScreenWidth, returning the vertical extent.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        return size.y
    }

    //======================= Get Version Code - Begin
    @JvmStatic
    fun getVersionCode(context: Context): Int {
        // Stays -1 when the package lookup fails, so callers can tell "unknown" from a real
        // version code.
        var versionCode = -1
        try {
            val packageManager = context.packageManager
            val packageName = context.packageName
            val info = packageManager.getPackageInfo(packageName, 0)
            versionCode = info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionCode
    }
    //======================= Get Version Code - End

    //=======================  Animation - Begin
    fun animateViewClick(view: View, callBack: () -> Unit) {
        // Disabling the view blocks further clicks until the animation finishes. It then shrinks
        // to 90% about its centre in 50 ms, grows back in 50 ms and runs the callback.
        view.isEnabled = false
        val animationScaleDown = ScaleAnimation(
            1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animationScaleDown.duration = 50
        // fillAfter keeps the 0.9 scale between the two animations so the view does not snap back
        // before the grow step starts.
        animationScaleDown.fillAfter = true
        val animationScaleUp = ScaleAnimation(
            0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animationScaleUp.duration = 50
        animationScaleUp.fillAfter = true
        animationScaleDown.setAnimationListener(AnimationChainListener(view, animationScaleUp))
        animationScaleUp.setAnimationListener(AnimationCallbackListener(view, callBack))
        view.startAnimation(animationScaleDown)
    }

    /**
     * Starts the next animation when the current one ends, chaining the shrink and grow steps.
     */
    private class AnimationChainListener(
        private val view: View,
        private val nextAnimation: Animation
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            view.startAnimation(nextAnimation)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    private class AnimationCallbackListener(
        private val view: View,
        private val callBack: () -> Unit
    ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        /**
         * Re-enables the view and clears the animation before invoking the callback, so the
         * callback sees an enabled view at normal scale.
         */
        override fun onAnimationEnd(animation: Animation) {
            view.isEnabled = true
            view.clearAnimation()
            callBack.invoke()
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * A computed getter: each access builds a new list of these ten strings.
     */
    private val testDeviceIdList: List<String>
        get() = listOf(
            "A4D0E25D06624AA0734ADBBD234780A4", "457546BC3FF34F787B47E8807368C31C",
            "B3E7DF22E8F5C906390FB3CE1F34BD3B", "D4D9B4C683AB8EAB99F6D7861192F404",
            "6C70641F92B7433E1F398DABF2591F19", "7B13EF83A95EF30EB73E688533A06228",
            "7F18D32C3112DB15EB52D7F4DC169A9B", "9E22BC556F677C05FB440C1A98103616",
            "228730574E4D9C0DD40F030A6A6E7622", "31F399E52BEE72A02727B54C7BD27A75"
        )

    /**
     * True until markSettingsWarningShown has run once.
     */
    fun isFirstTimeShowSettingsWarning(context: Context): Boolean {
        val pref = context.getSharedPreferences("KEY_FIRST_TIME_SHOW_SETTINGS_WARNING", Context.MODE_PRIVATE)
        return pref.getBoolean("KEY_FIRST_TIME_SHOW_SETTINGS_WARNING", true)
    }

    fun markSettingsWarningShown(context: Context) {
        val pref = context.getSharedPreferences("KEY_FIRST_TIME_SHOW_SETTINGS_WARNING", Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putBoolean("KEY_FIRST_TIME_SHOW_SETTINGS_WARNING", false)
        editor.apply()
    }

    /**
     * Returns the stored id when one exists. Otherwise it generates one, stores it with apply()
     * and returns it. A null context returns null and stores nothing.
     */
    fun getAppId(context: Context?): String? {
        var uuid: String? = null
        if (null != context) {
            val pref = context.getSharedPreferences("KEY_APP_ID", Context.MODE_PRIVATE)
            uuid = pref.getString("KEY_APP_ID", null)
            if (uuid == null) {
                uuid = try {
                    val timestamp = System.currentTimeMillis()
                    val random = Random()
                    val randomInt = random.nextInt(1000000)
                    // The timestamp and the random int below 1000000 are added as numbers and then
                    // turned into text, so the digest input is a single decimal string.
                    val rawString = (timestamp + randomInt).toString()
                    // An MD5 digest is 16 bytes, so the id is 32 hex characters.
                    val md = MessageDigest.getInstance("md5")
                    md.update(rawString.toByteArray(Charsets.UTF_8))
                    val digest = md.digest()
                    val sb = StringBuilder()
                    for (i in digest.indices) {
                        // %02X pads each byte to two upper-case hex digits, so the later uppercase
                        // call leaves the text unchanged.
                        sb.append(String.format("%02X", digest[i]))
                    }
                    sb.toString().uppercase(Locale.getDefault())
                } catch (e: Exception) {
                    e.printStackTrace()
                    // uuid is still null at this point, so a failed digest returns null without
                    // storing anything.
                    return uuid
                }
                // If saving fails, the freshly generated id is still returned, but the next call
                // will generate a different one.
                try {
                    val editor = pref.edit()
                    editor.putString("KEY_APP_ID", uuid)
                    editor.apply()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return uuid
    }

    /**
     * Records the current time in milliseconds as the last full-screen ad time;
     * isFullscreenAdAllowed reads it back.
     */
    fun setSaveInterstitial(context: Context) {
        val pref = context.getSharedPreferences("SHOW_INTERSTITIAL_ADS", Context.MODE_PRIVATE)
        val editor = pref.edit()
        editor.putLong("time", System.currentTimeMillis())
        editor.apply()
    }

    /**
     * True when ads are enabled and at least the configured delay has passed since the last
     * full-screen ad stored by setSaveInterstitial.
     */
    fun isFullscreenAdAllowed(context: Context): Boolean {
        // A null config from getAdsConfig forbids the ad. A missing stored time reads as 0, so the
        // first ad is allowed at once whenever ads are enabled.
        val adsConfig = getAdsConfig(context) ?: return false
        val lastShown = context.getSharedPreferences("SHOW_INTERSTITIAL_ADS", Context.MODE_PRIVATE)
            .getLong("time", 0L)
        // The delay is multiplied by 1000 and treated as seconds. For example, a delay of 300
        // requires at least 300000 ms since setSaveInterstitial.
        return adsConfig.isEnabled && System.currentTimeMillis() - lastShown >= adsConfig.delay * 1000
    }

    fun dpToPx(context: Context, dp: Int): Float {
        val displayMetrics = context.resources.displayMetrics
        // Scales by screen density: 16 dp on a density of 2.0 gives 32.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),displayMetrics)
    }

    @JvmStatic
    fun fileExists(imagePath: String?): Boolean {
        // new File(null) throws NullPointerException, which the catch turns into false, so a null
        // path simply reports "not there".
        return try {
            File(imagePath).exists()
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Appends the package to the market root from resources. A null package falls back to this
     * app's own package.
     */
    fun openMarketUrl(context: Context, packageName: String?) {
        //when packageName is null, we will open our app
        try {
            val uri: Uri =
                Uri.parse(context.getString(R.string.market_url_root) + (packageName ?: context.applicationContext.packageName))
            // Only ActivityNotFoundException is caught; it is printed and the call does nothing
            // more.
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    fun openWebsite(
        context: Context,
        url: String
    ) {
        // Any failure to start a viewer for the URL is caught, reported and explained to the user
        // rather than thrown.
        try {
            val i = Intent(Intent.ACTION_VIEW)
            i.setData(Uri.parse(url))
            context.startActivity(i)
        } catch (e: Exception) {
            e.printStackTrace()
            // Logs the error text and the URL, records the exception and asks the crash reporter
            // to send pending reports right away.
            FirebaseCrashlytics.getInstance().log("Error = " + e.message)
            FirebaseCrashlytics.getInstance().log("url = " + url)
            FirebaseCrashlytics.getInstance().recordException(e)
            FirebaseCrashlytics.getInstance().sendUnsentReports()
            // Requires an Activity context. The dialog shows the failing URL in its message and
            // offers a close button.
            val customDialog = CustomDialog(context as Activity)
            customDialog.setTitle(context.getString(R.string.error))
                .setMessage(context.getString(R.string.mes_error_open_website, url))
                .setNegativeText(context.getString(R.string.txt_close))
                .showConfirmButtonOnly(false)
            customDialog.show()
        }
    }

    /**
     * Renames within the same parent folder only; newFileName must be a bare name, not a path.
     */
    fun renameFile(oldFilePath: String, newFileName: String): Boolean {
        val oldFile = File(oldFilePath)
        if (oldFile.exists() && oldFile.isFile) {
            val parentFolder = oldFile.parent
            val newFile = File(parentFolder, newFileName)
            // Returns renameTo's result, which is false on failure, for example when the target
            // name cannot be taken. A missing path or a directory returns false without trying.
            return oldFile.renameTo(newFile)
        }
        return false
    }

    /**
     * Returns a newly built list on each call through the testDeviceIdList getter.
     */
    fun getTestDeviceIds(): List<String> {
        return testDeviceIdList
    }
}
