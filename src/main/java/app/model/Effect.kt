package app.model

import i8.a_2
import i8.c_2
import java.io.Serializable

open class Effect : Serializable, Cloneable {

    @c_2("id")
    @a_2
    open val id: Long = 0

    @c_2("name")
    @a_2
    open val name: String? = null

    @c_2("product_id")
    @a_2
    open val productId: String? = null

    @c_2("price")
    @a_2
    open val price: String? = null

    @c_2("poster")
    @a_2
    var poster: String? = null
        private set

    @c_2("cover")
    @a_2
    var cover: String? = null
        private set

    @c_2("preview")
    @a_2
    var preview: String? = null
        private set

    @c_2("like_count")
    @a_2
    var likeCount: Long = 0
        private set

    @c_2("zip_file")
    @a_2
    var zipFile: String? = null
        private set

    @c_2("is_paid")
    @a_2
    var paid: Boolean? = null
        private set

    @c_2("orientation")
    @a_2
    var orientation = 0
        private set

    /**
     * The serialized key is spelled enviroment; changing the string changes which field maps here.
     */
    @c_2("enviroment")
    @a_2
    var enviroment = 0
        private set

    @c_2("level")
    @a_2
    var level = 0
        private set

    /**
     * Unlike the other fields it has no key annotation, so it keeps EFFECT unless set in code.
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
        // Shallow copy: the clone shares the same String references.
        return (super.clone() as Effect)
    }

    fun getOrientationType(): Orientation {
        // Only 1 maps to VERTICAL; 0 and any other value give HORIZONTAL.
        return if (orientation == 1) Orientation.VERTICAL else Orientation.HORIZONTAL
    }
}
