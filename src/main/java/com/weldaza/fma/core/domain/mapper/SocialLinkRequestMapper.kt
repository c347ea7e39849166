/*
 * Builds a cached social link for gymId from a domain link, with id 0.
 */
package com.weldaza.fma.core.domain.mapper

import app.cache.CachedWapSocialLink
import com.weldaza.fma.core.domain.WapSocialLinkEntity

fun WapSocialLinkEntity.toSocialLinkRequest(gymId: Int) = CachedWapSocialLink(
    id = 0,
    gymId = gymId,
    label = this.label,
    url = this.url,
)
