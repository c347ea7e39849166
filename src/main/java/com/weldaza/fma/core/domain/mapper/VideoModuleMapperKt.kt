package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.VideoModuleData
import com.weldaza.fma.core.domain.CalendarEventSource
import java.util.Locale
import app.video.DifficultyRange

/**
 * Missing text fields become empty strings and a missing duration becomes 0; imageUrl stays
 * nullable, and difficulty is passed both lowercased in the root locale and raw.
 */
fun VideoModuleData.toVideoModule(): CalendarEventSource = CalendarEventSource(
    videoId = videoId.orEmpty(),
    imageUrl = imageUrl,
    difficulty = DifficultyRange.of(difficulty?.lowercase(Locale.ROOT).orEmpty()),
    title = title.orEmpty(),
    instructorName = instructorName.orEmpty(),
    categoryName = categoryName.orEmpty(),
    durationInSeconds = durationInSeconds ?: 0L,
)
