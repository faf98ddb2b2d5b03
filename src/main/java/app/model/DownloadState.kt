package app.model

class DownloadState(
    val path: String
) {
    var downloaded: Boolean = false
    var orientation: Effect.Orientation? = null
    /**
     * Starts at -1, which no real byte count can equal.
     */
    var sizeBytes: Long = -1
}
