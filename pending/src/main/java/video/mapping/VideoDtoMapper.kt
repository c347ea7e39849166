/*
 * Converts video entities and their nested category and difficulty queries into cache model types.
 * toVideo copies fields one-to-one and hands the two nested values to the other two mappers.
 * toVideoList applies toVideo to each entity in order.
 */
package video.mapping

import app.video.CategoryVideoQuery
import app.video.DifficultyRange
import app.video.VideoEntity
import video.cache.Category
import video.cache.Difficulty
import video.cache.Video

object VideoDtoMapper {
    fun List<VideoEntity>.toVideoList(): List<Video> {
        return map { it.toVideo() }
    }

    fun CategoryVideoQuery.toVideoSummary() = Category(
        id = categoryId,
        name = name,
        sortOrder = sortOrder
    )

    /**
     * The range start becomes min and the end becomes max, with no check that start does not
     * exceed end.
     */
    fun DifficultyRange.toCategory() = Difficulty(
        min = start,
        max = end
    )

    fun VideoEntity.toVideo() : Video = Video(
        id = videoId,
        studioId = studioId,
        title = title,
        description = description,
        created = created,
        lastModified = lastModified,
        popularity = popularity,
        durationSeconds = durationSeconds,
        playbackUrl = playbackUrl,
        thumbnailUrl = thumbnailUrl,
        rotation = rotation,
        width = width,
        height = height,
        aspectRatio = aspectRatio,
        instructor = instructor,
        category = category.toVideoSummary(),
        difficulty = difficulty.toCategory(),
    )
}
