package com.galrelor.videoplayer.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** The last known watch state of a video; [progressSeconds] counts only while in progress. */
@Entity(tableName = "video_states")
data class CachedVideoState(
    @PrimaryKey @ColumnInfo(name = "video_id") val videoId: String,
    val state: State,
    @ColumnInfo(name = "progress_seconds") val progressSeconds: Long,
) {
    enum class State {
        UNWATCHED,
        IN_PROGRESS,
        COMPLETED,
    }
}
