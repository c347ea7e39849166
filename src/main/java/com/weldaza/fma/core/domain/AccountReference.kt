/*
 * Holds one account reference as an immutable record. Equality and hashing cover all five fields,
 * so instances built from the same data can be map keys, set members or compared in tests.
 */
package com.weldaza.fma.core.domain

import app.units.InlineLong

class AccountReference(
    val id: Long,
    val connectUserId: InlineLong,
    val siteId: NumericValue,
    val siteName: String,
    val siteClientId: SubscriberClientId,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountReference) return false

        if (id != other.id) return false
        if (connectUserId != other.connectUserId) return false
        if (siteId != other.siteId) return false
        if (siteName != other.siteName) return false
        if (siteClientId != other.siteClientId) return false

        return true
    }

    /**
     * Folds the field hashes in declaration order as result = 31 * result + next. Because equals
     * compares the same five fields, equal instances always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + connectUserId.hashCode()
        result = 31 * result + siteId.hashCode()
        result = 31 * result + siteName.hashCode()
        result = 31 * result + siteClientId.hashCode()
        return result
    }

    override fun toString(): String {
        // The output is labelled UserSiteEntity, not AccountReference.
        return "UserSiteEntity(id=$id, connectUserId=$connectUserId, siteId=$siteId, siteName=$siteName, siteClientId=$siteClientId)"
    }
}
