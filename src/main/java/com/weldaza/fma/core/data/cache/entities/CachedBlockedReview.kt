/*
 * Row in blocked_reviews keyed by review_id alone, so each review id has at most one row;
 * TimestampedEntity adds the timestamp column.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "blocked_reviews")
data class CachedBlockedReview(
    @ColumnInfo(name = "review_id")
    @PrimaryKey val reviewId: String,
    @ColumnInfo(name = "site_id")
    val siteId: String,
    @ColumnInfo(name = "location_id")
    val locationId: String
) : TimestampedEntity() {

    companion object
}
