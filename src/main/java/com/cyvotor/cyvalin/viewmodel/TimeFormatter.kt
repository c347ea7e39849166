package com.cyvotor.cyvalin.viewmodel

internal object TimeFormatter {
    /**
     * Formats a duration in seconds into a human-readable string in MM:SS format.
     *
     * @param seconds The duration in seconds.
     * @return A formatted string like "05:30" (5 minutes 30 seconds).
     */
    fun formatDuration(seconds: Long): String = formatMinutesSeconds(seconds)

    /**
     * Minutes are not capped at 59: 330 gives "05:30", 3725 gives "62:05".
     */
    private fun formatMinutesSeconds(seconds: Long): String {
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        return "${minutes.toString().padStart(2, '0')}:${remainingSeconds.toString().padStart(2, '0')}"
    }
}
