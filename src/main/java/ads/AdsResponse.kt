package ads

import app.ads.Ad
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Vector

/** The server's answer to the cross-promotion request. */
class AdsResponse {
    @SerializedName("status")
    @Expose
    val status: Int = 0

    /**
     * Stays null when the response has no "ads" key.
     */
    @SerializedName("ads")
    @Expose
    val ads: Vector<Ad>? = null
}
