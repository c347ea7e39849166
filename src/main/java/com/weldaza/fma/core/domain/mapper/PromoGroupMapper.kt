package com.weldaza.fma.core.domain.mapper

import app.cache.CachedLocationInfoWithSettings
import com.weldaza.fma.core.domain.WapLocationInfoEntity
import app.cache.CachedPromoGroup
import com.weldaza.fma.core.domain.WapPromoGroupEntity

/**
 * Ids come from the cached info, contact info also uses the cached social links, and promo groups
 * keep their order.
 */
fun CachedLocationInfoWithSettings.toPromoGroup(): WapLocationInfoEntity {
    return WapLocationInfoEntity(
        id = info.id,
        siteId = info.siteId,
        locationId = info.locationId,
        contactInfo = info.toProfile(socialLinks),
        settings = info.settings.toService(),
        fitmetrixInfo = info.toSelectedLocation(),
        promos = promoGroups.map { it.toWapPromoGroup() }
    )
}

/**
 * Converts a domain [WapPromoGroupEntity] to the cache-layer [CachedPromoGroup].
 *
 * @param gymId The gym id to set on the entity.
 * @param sortOrder The display sort order for this promo group.
 */
internal fun WapPromoGroupEntity.toPromoGroup(gymId: Int, sortOrder: Int): CachedPromoGroup {
    // gymId and sortOrder come from the caller. The entity supplies only id and name.
    return CachedPromoGroup(
        id = id,
        name = name,
        gymId = gymId,
        sortOrder = sortOrder
    )
}
