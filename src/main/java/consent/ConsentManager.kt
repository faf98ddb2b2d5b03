/*
 * Keeps one process-wide wrapper around the consent SDK's ConsentInformation, built once by
 * getInstance from the application context. requestConsentInfoUpdate refreshes the consent status
 * and shows the form when the SDK asks for it. canRequestAds and isPrivacyOptionsRequired then
 * read that status, and showPrivacyOptionsForm opens the form the SDK asks the app to offer.
 */
package consent

import android.app.Activity
import android.content.Context
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/**
 * Gathers the user's consent through the consent SDK before ads are requested, and opens the
 * privacy options form when the SDK requires one.
 */
class ConsentManager private constructor(context: Context) {
    private val consentInformation: ConsentInformation =
        UserMessagingPlatform.getConsentInformation(context)

    /**
     * Receives the error from the form or from the update, or null when gathering ended without
     * one.
     */
    fun interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }

    fun canRequestAds(): Boolean = consentInformation.canRequestAds()

    fun isPrivacyOptionsRequired(): Boolean =
        consentInformation.privacyOptionsRequirementStatus ==
            ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /** Updates the consent information, then shows the consent form if the SDK asks for one. */
    fun requestConsentInfoUpdate(activity: Activity, listener: OnConsentGatheringCompleteListener) {
        consentInformation.requestConsentInfoUpdate(
            activity,
            ConsentRequestParameters.Builder().build(),
            {
                // Runs only after the update succeeds, so the form check sees fresh status.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                    listener.consentGatheringComplete(formError)
                }
            },
            { requestError -> listener.consentGatheringComplete(requestError) }
        )
    }

    fun showPrivacyOptionsForm(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener)
    }

    companion object {
        @Volatile
        private var instance: ConsentManager? = null

        fun getInstance(context: Context): ConsentManager =
            instance ?: synchronized(this) {
                // The second check under the lock means two racing first calls still build only
                // one manager. Using the application context keeps the singleton from holding an
                // Activity.
                instance ?: ConsentManager(context.applicationContext).also { instance = it }
            }
    }
}
