package com.galrelor.videoplayer.domain

/** Keys videos can be sorted by. */
enum class VideoSortEntity {
    CREATED,
    MODIFIED,
    POPULARITY,
}
