/*
 * Converts data-layer videos to video entities field by field and maps category and difficulty
 * through the sibling mappers.
 */
package video.mapping2

import app.video.VideoEntity
import videodata.Video

/**
 * Keeps the list's order and size.
 */
fun List<Video>.toVideos(): List<VideoEntity> {
    return map { it.toVideo() }
}

fun Video.toVideo(): VideoEntity {
    // The arguments are positional, so their order must match the parameters of the VideoEntity
    // constructor.
    return VideoEntity(
        id,
        title,
        videoUrl,
        description,
        createdDate,
        modifiedDate,
        thumbnailUrl,
        duration,
        instructorName,
        viewCount,
        published,
        tags,
        studioName,
        externalId,
        studioId,
        category.toItemState(),
        difficulty.toTimeRange()
    )
}
