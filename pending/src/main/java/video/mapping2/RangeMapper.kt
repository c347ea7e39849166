package video.mapping2

import app.video.TimeRange2
import videodata.Difficulty

/**
 * Start and end pass straight through, with no reordering or checks here.
 */
internal fun Difficulty.toTimeRange(): TimeRange2 {
    return TimeRange2.of(start, end)
}
