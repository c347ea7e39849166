/*
 * Groups a location's contact details, settings, status and promo groups, with value equality and
 * hashing across all seven properties. The result depends on how each nested type defines equals
 * and hashCode. Lists are compared by element.
 */
package com.weldaza.fma.core.domain

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class WapLocationInfoEntity(
    val id: Int,
    val siteId: Long,
    val locationId: Int,
    val contactInfo: WapContactInfoEntity,
    val settings: WapLocationSettingsEntity,
    val fitmetrixInfo: FmxStatus,
    val promos: List<WapPromoGroupEntity>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WapLocationInfoEntity) return false
        if (id != other.id) return false
        if (siteId != other.siteId) return false
        if (locationId != other.locationId) return false
        if (contactInfo != other.contactInfo) return false
        if (settings != other.settings) return false
        // fitmetrixInfo is compared through FmxStatus's own equals, so its definition decides this
        // check.
        if (fitmetrixInfo != other.fitmetrixInfo) return false
        // List equality compares elements pairwise in order, so the same promo groups in another
        // order make the two objects unequal.
        if (promos != other.promos) return false

        return true
    }

    override fun hashCode(): Int {
        // An Int id hashes to its own value, for example id 7 starts the result at 7.
        var result = id.hashCode()
        result = 31 * result + siteId.hashCode()
        result = 31 * result + locationId.hashCode()
        result = 31 * result + contactInfo.hashCode()
        result = 31 * result + settings.hashCode()
        result = 31 * result + fitmetrixInfo.hashCode()
        result = 31 * result + promos.hashCode()
        return result
    }

    override fun toString(): String =
        "WapLocationInfoEntity(id=$id, siteId=$siteId, locationId=$locationId, contactInfo=$contactInfo, settings=$settings, fitmetrixInfo=$fitmetrixInfo, promos=$promos)"
}
