/*
 * Room row for liability_waiver_agreement_state, keyed by id and site id together. It is built
 * through a no-argument constructor that passes 0L to TimestampedEntity, and both key fields are
 * assigned afterwards.
 */
package com.weldaza.fma.core.data.cache.entities

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(
    tableName = "liability_waiver_agreement_state",
    primaryKeys = ["id", "site_id"]
)
class CachedLiabilityWaiverAgreementState protected constructor() : TimestampedEntity(0L) {
    /**
     * Both lateinit keys must be set before equals, hashCode or toString runs. Each of them reads
     * these fields, and reading an unset one throws UninitializedPropertyAccessException.
     */
    @ColumnInfo(name = "id")
    lateinit var id: String

    @ColumnInfo(name = "site_id")
    lateinit var siteId: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CachedLiabilityWaiverAgreementState) return false

        if (id != other.id) return false
        if (siteId != other.siteId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + siteId.hashCode()
        return result
    }

    override fun toString(): String {
        return "CachedLiabilityWaiverAgreementState(id=$id, siteId=$siteId)"
    }

    companion object
}
