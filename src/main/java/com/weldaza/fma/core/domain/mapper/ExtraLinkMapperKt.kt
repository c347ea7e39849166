/*
 * Converts an extra link to a social link entity, turning a null label or url into an empty
 * string.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.ExtraLink
import com.weldaza.fma.core.domain.WapSocialLinkEntity

fun ExtraLink.toLink(): WapSocialLinkEntity {
    val self = this
    return WapSocialLinkEntity(
        label = self.label.orEmpty(),
        url = self.url.orEmpty(),
    )
}
