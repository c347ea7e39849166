/*
 * Copies a cached social link's label and url into WapSocialLinkEntity.
 */
package com.weldaza.fma.core.domain.mapper

import app.cache.CachedWapSocialLink
import com.weldaza.fma.core.domain.WapSocialLinkEntity

fun CachedWapSocialLink.toSocialLink() = WapSocialLinkEntity(
    label = this.label,
    url = this.url
)
