package tracking

/** Where a tracked action came from; the app keeps no source of its own, so the screen's origin stands. */
object TrackingInfo {
    fun source(): String? = null
}
