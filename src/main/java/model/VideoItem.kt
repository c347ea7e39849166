package model

import androidx.paging.PagedList
import app.video.CategoryVideoQuery
import app.video.VideoEntity

/** A video category with its paged videos. */
data class VideoItem(
    val category: CategoryVideoQuery,
    val videos: PagedList<VideoEntity>,
)
