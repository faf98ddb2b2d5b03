package app.util

import java.lang.reflect.Method

internal open class ThrowableHelper {
    open fun suppress(cause: Throwable, exception: Throwable) {
        // Found by reflection so this also runs where addSuppressed is missing; if the lookup
        // failed, the exception is silently dropped.
        MethodLookup.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createImpl(): x9.c_2 = x9.b_2()

    private object MethodLookup {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods = Throwable::class.java.methods
            addSuppressedMethod = methods.find {
                it.name == "addSuppressed" &&
                    it.parameterTypes.single() == Throwable::class.java
            }
            getSuppressedMethod = methods.find {
                it.name == "getSuppressed"
            }
        }
    }
}
