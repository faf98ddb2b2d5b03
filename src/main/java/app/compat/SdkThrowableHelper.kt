package app.compat

import app.util.ThrowableHelper

internal open class SdkThrowableHelper: ThrowableHelper() {
    // An unknown SDK version counts as new enough.
    private fun isSdkAtLeast(version: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        return sdkInt == null || sdkInt >= version
    }

    override fun suppress(cause: Throwable, exception: Throwable) {
        // Android's Throwable gained addSuppressed at API 19; older versions fall back to the
        // reflective path.
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception)
        } else {
            super.suppress(cause, exception)
        }
    }

    private object SdkVersion {
        @JvmField
        val sdkInt: Int? = try {
            // Looked up by reflection so this also loads off Android, where the lookup throws and
            // yields null.
            Class.forName("android.os.Build\$VERSION")
                .getField("SDK_INT")
                .get(null) as? Int
        } catch (e: Throwable) {
            null
        }.let { sdkInt ->
            when {
                // Zero or negative values count as unknown.
                sdkInt != null && sdkInt > 0 -> sdkInt
                else -> null
            }
        }
    }
}
