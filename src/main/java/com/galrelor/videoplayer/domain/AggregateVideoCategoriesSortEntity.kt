package com.galrelor.videoplayer.domain

/** Keys the studio's video categories can be sorted by. */
enum class AggregateVideoCategoriesSortEntity {
    NAME,
    COUNT,
}
