package com.weldaza.fma.core.domain.mapper

import app.cache.CachedWapSocialLink
import com.weldaza.fma.core.domain.WapSocialLinkEntity

/**
 * socialLinkId is always 0 here, and gymId becomes the link's locationId.
 */
fun WapSocialLinkEntity.toSocialLinkRequest(gymId: Int) = CachedWapSocialLink(
    socialLinkId = 0,
    locationId = gymId,
    label = this.label,
    url = this.url,
)
