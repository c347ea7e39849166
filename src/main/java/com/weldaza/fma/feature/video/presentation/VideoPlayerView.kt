package com.weldaza.fma.feature.video.presentation

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the player screen needs of a video: its stream, its thumbnail, and what sharing and the
 * resume bar show.
 */
@Parcelize
data class VideoPlayerView(
    val videoId: String,
    val videoTitle: String,
    val instructor: String,
    val videoPlaybackUrl: String,
    val thumbnailUrl: String?,
    val durationSeconds: Long,
    val aspectRatio: Float,
) : Parcelable
