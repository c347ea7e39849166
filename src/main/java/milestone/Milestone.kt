package milestone

/**
 * A visit-count milestone: reached once the client's total visits come to [threshold]. The badge
 * shows the threshold ([count], [goal] and [numberOfSeries] name the same number for the views that
 * read it); [hasBeenSeen] tells whether the client was already shown the celebration for it, and
 * [isFinished] whether the home card for it is still open.
 */
data class Milestone(
    val threshold: Int,
    val isAchieved: Boolean = false,
    val hasBeenSeen: Boolean = false,
    val isFinished: Boolean = true,
    val date: String? = null,
    val description: String? = null,
) {
    val count: Int get() = threshold
    val goal: Int get() = threshold
    val numberOfSeries: Int get() = threshold

    /** Achieved but not celebrated yet. */
    val isNew: Boolean get() = isAchieved && !hasBeenSeen
    val isNewAchievement: Boolean get() = isNew
}
