package app.model

import i8.a_2
import i8.c_2
import java.io.Serializable

class PremiumAccount : Serializable {

    @c_2("app_id")
    @a_2
    var appId: String? = null
        /**
         * Outside code can read appId but never assign it.
         */
        private set
}
