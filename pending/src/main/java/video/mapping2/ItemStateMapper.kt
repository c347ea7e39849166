/*
 * Maps a nullable category to a video query: null gives the unspecified query, and any category
 * gives a filtered query.
 */
package video.mapping2

import app.video.CategoryVideoQuery
import videodata.Category

internal fun Category?.toItemState(): CategoryVideoQuery = when (this) {
    // A present category copies its studio id and both category levels.
    null -> CategoryVideoQuery.Unspecified
    else -> CategoryVideoQuery.Filtered(
        studioID = studioId,
        singleLevelCategory = singleLevelCategory,
        multiLevelCategory = multiLevelCategory
    )
}
