package app.ui

import android.util.Log

/**
 * The app's one logger: each call names its source (a class or a tag) and writes the message to
 * android.util.Log.
 */
object Logger {
    private fun tagOf(source: Any?): String = when (source) {
        is Class<*> -> source.simpleName
        null -> LogContext.tag
        else -> source.toString()
    }

    @JvmStatic fun log(source: Any?, message: String?) { Log.d(tagOf(source), message.toString()) }
    @JvmStatic fun logClass(source: Any?, message: String?) = log(source, message)
    @JvmStatic fun logFor(source: Any?, message: String?) = log(source, message)
    @JvmStatic fun logForClass(source: Any?, message: String?) = log(source, message)
    @JvmStatic fun print(source: Any?, message: String?) = log(source, message)
    @JvmStatic fun printForClass(source: Any?, message: String?) = log(source, message)
    @JvmStatic fun d(source: Any?, message: String?) = log(source, message)
    @JvmStatic fun debug(source: Any?, message: String?) = log(source, message)
    @JvmStatic fun lifecycle(source: Any?, message: String?) = log(source, message)
    @JvmStatic fun event(source: Any?, message: String?) = log(source, message)
    @JvmStatic fun info(source: Any?, message: String?) { Log.i(tagOf(source), message.toString()) }
    @JvmStatic fun warn(source: Any?, message: String?) { Log.w(tagOf(source), message.toString()) }
    @JvmStatic fun e(source: Any?, message: String?) { Log.e(tagOf(source), message.toString()) }
}

/** The tag of log lines that name no class of their own. */
object LogContext {
    const val tag = "VideoEffect"

    @JvmStatic fun get(): String = tag
}
