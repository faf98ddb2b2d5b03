/*
 * Checks whether a network connection is usable and, when none is, shows a dialog offering the
 * wireless settings screen. Each dialog button dismisses the dialog after its action.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.provider.Settings
import android.view.View
import com.prisaren.vfx.movie.editor.R
import dialogs.CustomDialog

object ConnectivityHelper {

    /**
     * A null context returns false; otherwise every listed connection flag must be true.
     */
    fun isNetworkAvailable(context: Context?): Boolean {
        context?.let {
            val connectivityManager = it.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            return activeNetworkInfo != null &&
                    activeNetworkInfo.isConnected &&
                    activeNetworkInfo.isConnectedOrConnecting &&
                    activeNetworkInfo.isAvailable
        }
        return false
    }




    /**
     * The context must be an Activity, or the cast throws ClassCastException before the dialog is
     * built.
     */
    fun showNoConnectionDialog(context: Context) {
        val dialog = CustomDialog(context as Activity)
        dialog.setTitle(context.getString(R.string.connectionError))
            .setMessage(context.getString(R.string.no_internet_connection))
            .setPositiveClickListener { view -> onSettingsClick(context, dialog, view) }
            .setNegativeClickListener { view -> onCancelClick(dialog, view) }
            .show()
    }

    /**
     * The settings activity is started before the dialog is dismissed.
     */
    private fun onSettingsClick(context: Context, dialog: CustomDialog, view: View) {
        val intent = Intent(Settings.ACTION_WIRELESS_SETTINGS)
        context.startActivity(intent)
        dialog.dismiss()
    }

    private fun onCancelClick(dialog: CustomDialog, view: View) {
        dialog.dismiss()
    }
}
