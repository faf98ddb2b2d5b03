/*
 * Shared base for activities. It opens the purchase screen for a result under
 * REQUEST_CODE_GO_TO_PREMIUM and reports whether the lifecycle is currently RESUMED.
 */
package com.prisaren.videoeffect.activity

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle

open class BaseActivity : AppCompatActivity() {
    protected fun launchPurchaseForResult() {
        val intent = Intent(this, PurchaseActivity::class.java)
        // The result returns to the subclass's onActivityResult with requestCode 99.
        startActivityForResult(intent, REQUEST_CODE_GO_TO_PREMIUM)
    }

    @get:JvmName("isActivityResumed") // Activity's own isResumed() is final
    protected val isResumed: Boolean
        get() = lifecycle.currentState == Lifecycle.State.RESUMED

    companion object {
        const val REQUEST_CODE_GO_TO_PREMIUM = 99
    }
}
