/*
 * Converts a VideoCategory into a StudioCategory tagged with the given studio id.
 */
package video.mapping

import app.video.VideoCategory
import video.cache.StudioCategory

object SyncRequestMapper {
    fun VideoCategory.toRequest(studioId: Long): StudioCategory =
        StudioCategory(studioId, id = info.id, categoryName = name)
}
