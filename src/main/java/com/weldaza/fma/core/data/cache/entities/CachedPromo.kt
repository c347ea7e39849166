package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached promo of a gym's promo group; the id is the group id followed by the promo's number.
 */
@Entity(tableName = "promos")
data class CachedPromo(
    @PrimaryKey
    @ColumnInfo(name = "id") val id: String,
    @ColumnInfo(name = "gym_id") val gymId: String,
    @ColumnInfo(name = "group_id") val groupId: String,
    @ColumnInfo(name = "number") val number: Long,
    @ColumnInfo(name = "title") val title: String,
    @ColumnInfo(name = "url") val url: String,
    @ColumnInfo(name = "link") val link: String,
) : TimestampedEntity()
