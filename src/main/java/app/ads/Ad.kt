package app.ads

import app.model.Effect
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A cross-promotion entry from the server: another app's poster, icon and description, shown in
 * the effect lists as an ADS item and opened through its store link.
 */
class Ad : Effect(AdPlacement.ADS), Comparable<Ad> {
    @SerializedName("package_name")
    @Expose
    val packageName: String? = null

    @SerializedName("ad_poster")
    @Expose
    val adPoster: String? = null

    @SerializedName("ad_icon")
    @Expose
    val adIcon: String? = null

    @SerializedName("ad_description")
    @Expose
    val adDescription: String? = null

    @SerializedName("ad_url")
    @Expose
    val adUrl: String? = null

    /**
     * Ads are ordered by the id from Effect. Two ads with the same id compare as equal even when
     * their other fields differ.
     */
    override fun compareTo(other: Ad): Int = id.compareTo(other.id)
}
