/*
 * Gson model of an effect item, with JSON keys taken from @SerializedName. Setters are private, so
 * values arrive through deserialization or through clone, which copies the fields shallowly via
 * Object.clone. typeModel has no JSON key and is set only in code.
 */
package app.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class Effect : Serializable, Cloneable {

    @SerializedName("id")
    @Expose
    open val id: Long = 0

    @SerializedName("name")
    @Expose
    open val name: String? = null

    @SerializedName("product_id")
    @Expose
    open val productId: String? = null

    @SerializedName("price")
    @Expose
    open val price: String? = null

    @SerializedName("poster")
    @Expose
    var poster: String? = null
        private set

    @SerializedName("cover")
    @Expose
    var cover: String? = null
        private set

    @SerializedName("preview")
    @Expose
    var preview: String? = null
        private set

    @SerializedName("like_count")
    @Expose
    var likeCount: Long = 0
        private set

    @SerializedName("zip_file")
    @Expose
    var zipFile: String? = null
        private set

    @SerializedName("is_paid")
    @Expose
    var paid: Boolean? = null
        private set

    @SerializedName("orientation")
    @Expose
    var orientation = 0
        private set

    @SerializedName("enviroment")
    @Expose
    var enviroment = 0
        private set

    @SerializedName("level")
    @Expose
    var level = 0
        private set

    /**
     * With no annotation, a deserialized instance keeps the default EFFECT; only the second
     * constructor chooses another placement.
     */
    var typeModel: AdPlacement = AdPlacement.EFFECT

    constructor()

    constructor(typeModel: AdPlacement) {
        this.typeModel = typeModel
    }

    enum class AdPlacement {
        EFFECT, RANDOM, TELL_US, ADS
    }

    enum class Orientation {
        VERTICAL, HORIZONTAL
    }

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Effect {
        // Object.clone copies field values, so the clone shares the same String references.
        return (super.clone() as Effect)
    }

    /**
     * Only the stored value 1 gives VERTICAL; the default 0 and any other number give HORIZONTAL.
     */
    fun getOrientationType(): Orientation {
        return if (orientation == 1) Orientation.VERTICAL else Orientation.HORIZONTAL
    }
}
