package response

import app.model.Effect
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The server's answer with a page of effects (list, relation and search requests). */
class ListResponse {
    /**
     * Stays 0 when the field is absent; only 1 is treated as success.
     */
    @SerializedName("status")
    @Expose
    val status: Int = 0

    /**
     * Null when the field is absent.
     */
    @SerializedName("data")
    @Expose
    val data: List<Effect>? = null
}
