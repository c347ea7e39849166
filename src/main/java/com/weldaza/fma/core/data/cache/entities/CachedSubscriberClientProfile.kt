/*
 * Caches a subscriber's client profile per site in a Room table, keyed by the userId and siteId
 * columns. Unlike the other cached rows, its column names are camelCase.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import java.time.LocalDate

/**
 * primaryKeys lists column names, not property names; here they match, so renaming a ColumnInfo
 * value also requires changing this list.
 */
@Entity(
    tableName = "subscriber_user_profile",
    primaryKeys = ["userId", "siteId"],
)
/**
 * Every field is non-null, so any value the source lacks must be filled in before a row can be
 * built. Room cannot store birthDate as a LocalDate without a type converter registered on the
 * database. gender and isMale are stored separately, and nothing here keeps them consistent.
 */
data class CachedSubscriberClientProfile(
    @ColumnInfo("userId")
    val userId: String,
    @ColumnInfo("siteId")
    val siteId: String,
    @ColumnInfo("addressLine")
    val addressLine: String,
    @ColumnInfo("birthDate")
    val birthDate: LocalDate,
    @ColumnInfo("city")
    val city: String,
    @ColumnInfo("country")
    val country: String,
    @ColumnInfo("email")
    val email: String,
    @ColumnInfo("emailOptIn")
    val emailOptIn: Boolean,
    @ColumnInfo("emergencyContactInfoEmail")
    val emergencyContactInfoEmail: String,
    @ColumnInfo("emergencyContactInfoName")
    val emergencyContactInfoName: String,
    @ColumnInfo("emergencyContactInfoPhone")
    val emergencyContactInfoPhone: String,
    @ColumnInfo("emergencyContactInfoRelationship")
    val emergencyContactInfoRelationship: String,
    @ColumnInfo("firstName")
    val firstName: String,
    @ColumnInfo("gender")
    val gender: String,
    @ColumnInfo("homePhone")
    val homePhone: String,
    @ColumnInfo("isCompany")
    val isCompany: Boolean,
    @ColumnInfo("isMale")
    val isMale: Boolean,
    @ColumnInfo("lastName")
    val lastName: String,
    @ColumnInfo("liabilityRelease")
    val liabilityRelease: Boolean,
    @ColumnInfo("middleName")
    val middleName: String,
    @ColumnInfo("mobilePhone")
    val mobilePhone: String,
    @ColumnInfo("postalCode")
    val postalCode: String,
    @ColumnInfo("referredBy")
    val referredBy: String,
    @ColumnInfo("state")
    val state: String,
    @ColumnInfo("workPhone")
    val workPhone: String,
) : TimestampedEntity() {
    // The empty companion object gives a receiver for companion extension functions.
    companion object
}
