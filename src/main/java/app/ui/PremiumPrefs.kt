/*
 * Keeps three purchase flags in SharedPreferences: an automatic premium flag, a manual premium
 * flag and a bought-effect flag, each in its own preferences file named after its key. isPremium
 * is true when either premium flag is set, while the bought-effect flag is read on its own. Unset
 * flags read as false.
 */
package app.ui

import android.content.Context
import android.content.SharedPreferences

object PremiumPrefs {
    fun isBoughtEffect(context: Context) : Boolean{
        val prefs = context.getSharedPreferences(
            "KEY_IS_BOUGHT_EFFECT_EVENT",
            Context.MODE_PRIVATE
        )
        return prefs.getBoolean("KEY_IS_BOUGHT_EFFECT_EVENT", false )
    }

    /**
     * apply() writes to disk asynchronously, but a following isPremium in the same process already
     * sees the new value in memory.
     */
    fun setPremium(context: Context, value : Boolean){
        val prefs = context.getSharedPreferences(
            "KEY_IS_PREMIUM_ACCOUNT",
            Context.MODE_PRIVATE
        )
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putBoolean("KEY_IS_PREMIUM_ACCOUNT", value)
        editor.apply()
    }

    /**
     * Read only by isPremium, this flag grants premium independently of the flag setPremium
     * writes.
     */
    private fun isManualPremium(context: Context) : Boolean{
        val prefs = context.getSharedPreferences(
            "KEY_IS_PREMIUM_ACCOUNT_MANUAL",
            Context.MODE_PRIVATE
        )
        return prefs.getBoolean("KEY_IS_PREMIUM_ACCOUNT_MANUAL", false)
    }
    fun setManualPremium(context: Context, value : Boolean) {
        val prefs = context.getSharedPreferences(
            "KEY_IS_PREMIUM_ACCOUNT_MANUAL",
            Context.MODE_PRIVATE
        )
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putBoolean("KEY_IS_PREMIUM_ACCOUNT_MANUAL", value)
        editor.apply()
    }
    fun setBoughtEffect(context: Context, value : Boolean) {
        val prefs = context.getSharedPreferences(
            "KEY_IS_BOUGHT_EFFECT_EVENT",
            Context.MODE_PRIVATE
        )
        val editor: SharedPreferences.Editor = prefs.edit()
        editor.putBoolean("KEY_IS_BOUGHT_EFFECT_EVENT", value)
        editor.apply()
    }
    fun isPremium(context: Context) : Boolean{
        val prefs = context.getSharedPreferences(
            "KEY_IS_PREMIUM_ACCOUNT",
            Context.MODE_PRIVATE
        )
        val bool1 = prefs.getBoolean("KEY_IS_PREMIUM_ACCOUNT", false )
        // Either flag being true counts as premium, so setPremium(false) does not clear a manual
        // grant.
        return bool1 || isManualPremium(context)
    }
}
