package response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The server's answer to the update check: the latest version code. */
class UpdateResponse {
    /**
     * Stays 0 when the field is absent.
     */
    @SerializedName("status")
    @Expose
    val status: Int = 0

    /**
     * Stays 0 when the field is absent.
     */
    @SerializedName("version")
    @Expose
    val version: Int = 0
}
