/*
 * Wraps a difficulty's start and end into a range through its factory.
 */
package video.mapping2

import app.video.DifficultyRange
import videodata.Difficulty

internal fun Difficulty.toTimeRange(): DifficultyRange {
    return DifficultyRange.of(start, end)
}
