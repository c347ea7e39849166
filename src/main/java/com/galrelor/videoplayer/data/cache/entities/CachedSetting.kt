package com.galrelor.videoplayer.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A cached value of the video player and when it expires (epoch milliseconds). */
@Entity(tableName = "video_settings")
data class CachedSetting(
    @PrimaryKey val key: String,
    val value: String,
    @ColumnInfo(name = "expires_at") val expiresAt: Long,
)
