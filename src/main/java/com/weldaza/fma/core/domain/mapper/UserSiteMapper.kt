/*
 * Maps a UserSite to an AccountReference. The user id, site id and site client id are wrapped in
 * their typed holders, while the id and site name are copied unchanged.
 */
package com.weldaza.fma.core.domain.mapper

import app.units.InlineLong
import com.weldaza.fma.core.domain.AccountReference
import com.weldaza.fma.core.domain.NumericValue
import com.weldaza.fma.core.domain.SubscriberClientId
import com.galrelor.domain.UserSite

fun UserSite.toUserSiteEntity(): AccountReference {
    return AccountReference(
        id = this.id,
        connectUserId = InlineLong.fromLong(this.userId),
        siteId = NumericValue.ofLong(this.siteId),
        siteName = siteName,
        siteClientId = SubscriberClientId(this.siteClientId)
    )
}
