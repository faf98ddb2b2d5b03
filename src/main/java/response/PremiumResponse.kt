package response

import app.model.PremiumAccount
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The server's answer to the premium-account request. */
class PremiumResponse {
    /**
     * Stays 0 when the field is absent.
     */
    @SerializedName("status")
    @Expose
    val status: Int = 0

    /**
     * Null when the field is absent.
     */
    @SerializedName("data")
    @Expose
    val data: List<PremiumAccount>? = null
}
