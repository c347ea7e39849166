package videoparams

/** The player's position within a video, both in milliseconds. */
data class TimeRange(
    val currentTimeMillis: Long,
    val maxTimeMillis: Long,
) {
    val start: Long get() = currentTimeMillis
    val end: Long get() = maxTimeMillis
}
