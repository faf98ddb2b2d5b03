package app.ui

import android.util.Log

/**
 * The app's one logger: each call names its source (a class or a tag) and writes the message to
 * android.util.Log.
 */
object Logger {
    /**
     * A Class gives its simple name and null gives LogContext.tag. Any other object gives its
     * toString(), so passing an instance does not yield its class name.
     */
    private fun tagOf(source: Any?): String = when (source) {
        is Class<*> -> source.simpleName
        null -> LogContext.tag
        else -> source.toString()
    }

    /**
     * A null message is logged as the text "null".
     */
    @JvmStatic fun log(source: Any?, message: String?) { Log.d(tagOf(source), message.toString()) }
    @JvmStatic fun info(source: Any?, message: String?) { Log.i(tagOf(source), message.toString()) }
    @JvmStatic fun warn(source: Any?, message: String?) { Log.w(tagOf(source), message.toString()) }
    @JvmStatic fun e(source: Any?, message: String?) { Log.e(tagOf(source), message.toString()) }
}

/** The tag of log lines that name no class of their own. */
object LogContext {
    const val tag = "VideoEffect"
}
