package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.GenderOptionEntity

/**
 * Copies the cached gender option field for field into the domain entity.
 */
fun com.weldaza.fma.core.data.cache.entities.CachedGenderOption.toDomainModel() =
    GenderOptionEntity(
        id = id,
        siteId = siteId,
        genderOptionName = genderOptionName,
        isActive = isActive,
        isSystem = isSystem
    )
