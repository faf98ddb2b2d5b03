package app.model

import i8.a_2
import i8.c_2

class TutorialItem {
    @c_2("order") @a_2 var order: String? = null
    @c_2("image") @a_2 var image: String? = null
    @c_2("text") @a_2 private var text: String? = null
    @c_2("time") @a_2 var time: Int = 0

    /**
     * text has no getter; this setter is its only public access.
     */
    fun setText(text: String?) {
        this.text = text
    }
}
