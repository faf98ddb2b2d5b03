package app.util

internal open class DirectThrowableHelper: ThrowableHelper() {
    override fun suppress(cause: Throwable, exception: Throwable) {
        // Calls addSuppressed directly, skipping the base class's reflective lookup.
        cause.addSuppressed(exception)
    }
}
