package favorite

import android.content.Context
import app.model.Effect

/**
 * The effects the user liked, kept on the device: each liked effect's id with the time it was
 * liked.
 */
class FavoriteStore(context: Context) {
    /**
     * Key is the effect id in decimal, value is the liked time in milliseconds.
     */
    private val preferences =
        context.getSharedPreferences("KEY_FAVORITE_EFFECTS", Context.MODE_PRIVATE)

    fun isFavorite(effectId: Long): Boolean {
        // Checks only that the key exists, so a stored time of 0 still counts as liked.
        return preferences.contains(effectId.toString())
    }

    fun addFavorite(context: Context, effect: Effect, timeMillis: Long) {
        preferences.edit().putLong(effect.id.toString(), timeMillis).apply()
    }

    fun removeFavorite(effectId: Long) {
        // Removing an id that was never liked changes nothing.
        preferences.edit().remove(effectId.toString()).apply()
    }
}
