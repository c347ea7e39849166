/*
 * Copies id, name and sortOrder from a cached promo group into its domain entity.
 */
package com.weldaza.fma.core.domain.mapper

import app.cache.CachedPromoGroup
import com.weldaza.fma.core.domain.WapPromoGroupEntity

fun CachedPromoGroup.toWapPromoGroup() = WapPromoGroupEntity(
    id = id,
    name = name,
    sortOrder = sortOrder,
)
