package com.weldaza.fma.core.domain.mapper

import app.cache.CachedLocationInfoWithSettings
import com.weldaza.fma.core.domain.WapLocationInfoEntity

/**
 * Ids come from the cached info, contact info also uses the cached social links, and promo groups
 * keep their order.
 */
fun CachedLocationInfoWithSettings.toPromoGroup(): WapLocationInfoEntity {
    return WapLocationInfoEntity(
        id = info.id,
        siteId = info.siteId,
        locationId = info.locationId,
        contactInfo = toProfile(info, socialLinks),
        service = toService(info.settings),
        fitmetrixInfo = toSelectedLocation(info),
        promoGroups = promoGroups.map { it.toWapPromoGroup() }
    )
}
