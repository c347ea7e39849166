/*
 * Defines the Room row for the "user" table, one row per id, holding a user's profile fields.
 * Because it is a data class, equals, hashCode and copy use only these constructor properties, so
 * any state inherited from TimestampedEntity is ignored when two rows are compared.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate

@Entity(tableName = "user")
data class CachedConnectUserProfile(
    @PrimaryKey
    @ColumnInfo(name = "id") val id: Long,

    @ColumnInfo(name = "username") val username: String,

    @ColumnInfo(name = "First_name") val firstName: String,

    @ColumnInfo(name = "last_name") val lastName: String,

    @ColumnInfo(name = "address") val address: String,

    @ColumnInfo(name = "city") val city: String,

    @ColumnInfo(name = "state") val state: String,

    @ColumnInfo(name = "zip") val zip: String,

    @ColumnInfo(name = "gender") val gender: String,

    @ColumnInfo(name = "country") val country: String,

    @ColumnInfo(name = "marketing_opt_in") val marketingOptIn: Boolean,

    @ColumnInfo(name = "mobile_phone") val mobilePhone: String,

    @ColumnInfo(name = "profile_image_url") val profileImageUrl: String,

    @ColumnInfo(name = "identity_user_id", index = true) val identityUserId: String,

    @ColumnInfo(name = "corporation_names") val corporationNames: List<String>,

    @ColumnInfo(name = "birth_date") val birthDate: LocalDate
) : TimestampedEntity() {
    companion object
}
