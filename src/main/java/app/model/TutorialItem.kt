/*
 * Gson model of a tutorial entry; text has a public setter but no getter, while the other fields
 * are plain properties.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TutorialItem {
    @SerializedName("order") @Expose var order: String? = null
    @SerializedName("image") @Expose var image: String? = null
    @SerializedName("text") @Expose private var text: String? = null
    @SerializedName("time") @Expose var time: Int = 0

    fun setText(text: String?) {
        this.text = text
    }
}
