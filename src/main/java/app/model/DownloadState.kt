package app.model

class DownloadState(
    val path: String
) {
    var selected: Boolean = false
    var orientation: Effect.Orientation? = null
    /**
     * Starts at -1, which no real duration can equal.
     */
    var durationMillis: Long = -1
}
