/*
 * Room row for consumer_profile_configuration, with one row per business standard id.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "consumer_profile_configuration")
data class CachedConsumerProfileConfiguration(
    @PrimaryKey
    @ColumnInfo(name = "business_standard_id") val businessStandardId: String,

    @ColumnInfo(name = "required_fields") val requiredFields: List<String>,

    @ColumnInfo(name = "referral_types") val referralTypes: List<String>,
) : TimestampedEntity() {
    companion object
}
