/*
 * Room row for genderOptions, keyed by site id and option id together, so the same option id can
 * appear once per site.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "genderOptions", primaryKeys = ["site_id", "id"])
class CachedGenderOption(
    @ColumnInfo(name = "id") val id: Int,

    @ColumnInfo(name = "site_id") val siteId: Int,

    @ColumnInfo(name = "gender_option_name") val genderOptionName: String,

    @ColumnInfo(name = "is_active") val isActive: Boolean,

    @ColumnInfo(name = "is_system") val isSystem: Boolean
) : TimestampedEntity() {

    /**
     * Compares every column. Two rows with the same key but a different name or flag are unequal,
     * and state inherited from TimestampedEntity is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CachedGenderOption) return false

        if (id != other.id) return false
        if (siteId != other.siteId) return false
        if (genderOptionName != other.genderOptionName) return false
        if (isActive != other.isActive) return false
        if (isSystem != other.isSystem) return false

        return true
    }

    /**
     * Folds the same fields that equals uses, with a multiplier of 31. For example, id 1 and
     * siteId 2 give 31*1+2 = 33 before the name hash is added. Booleans add 1231 for true and 1237
     * for false.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + siteId
        result = 31 * result + genderOptionName.hashCode()
        result = 31 * result + isActive.hashCode()
        result = 31 * result + isSystem.hashCode()
        return result
    }

    override fun toString(): String {
        return "CachedGenderOption(id=$id, siteId=$siteId, name=$genderOptionName, isActive=$isActive, isSystem=$isSystem)"
    }

    companion object
}
