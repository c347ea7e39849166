/*
 * Room row that records one favorite WAP location id, which is also its primary key.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "favorite_wap_location_id")
class CachedFavoriteWapLocationId(
    @PrimaryKey @ColumnInfo(name = "wap_location_id") val wapLocationId: Long
) : TimestampedEntity() {

    /**
     * Equality and hashCode use only wapLocationId, the same field as the primary key, so state
     * inherited from TimestampedEntity never affects comparison or set membership.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CachedFavoriteWapLocationId) return false

        return wapLocationId == other.wapLocationId
    }

    override fun hashCode(): Int {
        return wapLocationId.hashCode()
    }

    override fun toString(): String {
        return "CachedFavoriteWapLocationId(id=$wapLocationId)"
    }

    companion object
}
