package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A cached province (state) of a country.
 */
@Entity(tableName = "province")
data class OptionEntity(
    @PrimaryKey
    @ColumnInfo(name = "id") val id: Long,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "code") val code: String,
    @ColumnInfo(name = "countryCode") val countryCode: String,
    @ColumnInfo(name = "countryId") val countryId: Long,
) : TimestampedEntity()
