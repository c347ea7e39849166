/*
 * Converts a remote gender option into a GenderOptionEntity stamped with the site id the caller
 * supplies.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.GenderOptionEntity
import remote.RemoteGenderOption

fun RemoteGenderOption.toUser(siteId: Int) = GenderOptionEntity(
    id = id,
    siteId = siteId,
    name = name,
    isActive = isActive,
    isSystem = isSystem,
)
