/*
 * Room entity caching currency and rounding settings, one row per site since site_id alone is the
 * primary key; it extends TimestampedEntity and overrides its time unit and default period.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.concurrent.TimeUnit

/**
 * The settings for a business
 *
 * Most of the properties here are nullable.
 */
@Entity(
    tableName = "business_settings"
)
data class CachedBusinessSettings(
    @PrimaryKey @ColumnInfo(name = "site_id") val siteId: String,
    @ColumnInfo(name = "currency_code") val currencyCode: String?,
    @ColumnInfo(name = "currency_symbol") val currencySymbol: String?,
    @ColumnInfo(name = "iso_decimal_digits") val isoDecimalDigits: Int?,
    @ColumnInfo(name = "sub_unit_multiplier") val subUnitMultiplier: Int?,
    @ColumnInfo(name = "rounding_method") val roundingMethod: String?
) : TimestampedEntity() {

    companion object

    override fun timeUnit(): TimeUnit = TimeUnit.DAYS
    /**
     * Overrides the base default period with 30, which timeUnit above pairs with TimeUnit.DAYS.
     */
    override val defaultPeriod: Long get() = 30
}
