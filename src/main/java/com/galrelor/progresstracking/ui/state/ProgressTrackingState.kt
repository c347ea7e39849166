package com.galrelor.progresstracking.ui.state

import androidx.compose.ui.graphics.Color

/** The client's progress in each of their programs, as the profile's progress section shows it. */
data class ProgressTrackingState(
    val programs: List<ProgramProgress>,
)

/** One program: its name, the client's current rank and how far they are towards the next one. */
data class ProgramProgress(
    val programName: String,
    val rankBadge: RankBadge?,
    val progress: ProgressStats,
    val rankId: Int,
    val status: ClientRankStatus,
)

/** [progress] of [total] (e.g. classes attended of those the rank requires), named by [label]. */
data class ProgressStats(
    val progress: Int,
    val total: Int,
    val label: String,
    val color: Color,
)

/** The rank's name on a badge; either colour may be missing. */
data class RankBadge(
    val color: Color?,
    val rankName: String?,
    val badgeColor: Color?,
)

/** The state of a client's rank in a program, as the ranks API names it. */
enum class ClientRankStatus {
    ACTIVE,
    INACTIVE,
    UNKNOWN;

    companion object {
        /** The status named [value] (any case); UNKNOWN for a name it does not know. */
        fun fromValue(value: String): ClientRankStatus =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
