/*
 * Holds one video's display details: image, difficulty, title, instructor, category and length.
 * Equality covers all seven fields, so two instances built from the same data compare and hash
 * alike.
 */
package com.weldaza.fma.core.domain

import app.video.DifficultyRange

class CalendarEventSource(
    val videoId: String,
    val imageUrl: String?,
    val difficulty: DifficultyRange,
    val title: String,
    val instructorName: String,
    val categoryName: String,
    val durationInSeconds: Long
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CalendarEventSource) return false

        if (videoId != other.videoId) return false
        // A null imageUrl equals only another null imageUrl, because != on nullable Strings needs
        // no explicit null check.
        if (imageUrl != other.imageUrl) return false
        if (difficulty != other.difficulty) return false
        if (title != other.title) return false
        if (instructorName != other.instructorName) return false
        if (categoryName != other.categoryName) return false
        if (durationInSeconds != other.durationInSeconds) return false

        return true
    }

    override fun hashCode(): Int {
        var result = videoId.hashCode()
        // A null imageUrl contributes 0 to the hash. A null url and a url whose hashCode is 0
        // therefore add the same term, but equals still tells them apart.
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + difficulty.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + instructorName.hashCode()
        result = 31 * result + categoryName.hashCode()
        result = 31 * result + durationInSeconds.hashCode()
        return result
    }

    override fun toString(): String {
        // The output is labelled VideoModuleEntity, not CalendarEventSource.
        return "VideoModuleEntity(videoId=$videoId, imageUrl=$imageUrl, difficulty=$difficulty, title=$title, instructorName=$instructorName, categoryName=$categoryName, durationInSeconds=$durationInSeconds)"
    }
}
