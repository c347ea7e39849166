/*
 * Room row for the country table, one row per integer id, where phoneCode may be null.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "country")
data class CachedCountry(
    @PrimaryKey
    @ColumnInfo(name = "id") val id: Int,

    @ColumnInfo(name = "name") val name: String,

    @ColumnInfo(name = "code") val code: String,

    @ColumnInfo(name = "phone_code") val phoneCode: String?
) : TimestampedEntity() {

    /**
     * Replaces the defaultPeriod inherited from TimestampedEntity with 30; no other entity here
     * overrides it.
     */
    override val defaultPeriod: Long get() = 30

    companion object
}
