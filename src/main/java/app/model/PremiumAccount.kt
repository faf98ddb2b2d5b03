/*
 * Serializable Gson model with one field, appId, read from JSON key app_id.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PremiumAccount : Serializable {

    @SerializedName("app_id")
    @Expose
    var appId: String? = null
        private set
}
