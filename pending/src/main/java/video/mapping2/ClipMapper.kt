/*
 * Converts a clip source into a video category, reusing the shared category-to-query mapping.
 */
package video.mapping2

import app.video.VideoCategory
import videodata.ClipSource

internal fun ClipSource.toClip(): VideoCategory {
    return VideoCategory(category.toItemState(), info.title)
}
