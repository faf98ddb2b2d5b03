package l3

/**
 * The stored ads settings: whether ads are shown and the least time, in seconds, between two
 * full-screen ads.
 */
class AdsConfig(
    val os: String?,
    val versionCode: Int,
    val isEnabled: Boolean,
    val delay: Long
)
