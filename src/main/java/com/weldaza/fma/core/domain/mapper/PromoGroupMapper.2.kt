package com.weldaza.fma.core.domain.mapper

import app.cache.CachedPromoGroup
import com.weldaza.fma.core.domain.WapPromoGroupEntity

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
