/*
 * Builds domain views of a cached location row. toProfile copies the contact details and the seven
 * daily business-hour fields into WapContactInfoEntity, converting the separately supplied cached
 * social links through toSocialLink. toSelectedLocation derives an FmxStatus from the two
 * fitmetrix fields.
 */
package com.weldaza.fma.core.domain.mapper

import app.cache.CachedWapSocialLink
import com.weldaza.fma.core.data.cache.entities.WapLocationInfo
import com.weldaza.fma.core.domain.WapContactInfoEntity
import com.weldaza.fma.core.domain.FmxStatus

fun WapLocationInfo.toProfile(socialLinks: List<CachedWapSocialLink>) = WapContactInfoEntity(
    name = this.name,
    address = this.address,
    address2 = this.address2,
    comments = this.comments,
    phone = this.phone,
    email = this.email,
    website = this.website,
    businessHourMonday = this.businessHourMonday,
    businessHourTuesday = this.businessHourTuesday,
    businessHourWednesday = this.businessHourWednesday,
    businessHourThursday = this.businessHourThursday,
    businessHourFriday = this.businessHourFriday,
    businessHourSaturday = this.businessHourSaturday,
    businessHourSunday = this.businessHourSunday,
    socialLinks = socialLinks.map { it.toSocialLink() },
    latitude = this.latitude,
    longitude = this.longitude,
)

fun WapLocationInfo.toSelectedLocation(): FmxStatus {
    // FmxEnabled needs both values; a label with an empty URL template still yields Disabled.
    return if (this.fitmetrixButtonLabel.isNotEmpty() && this.fitmetrixUrlTemplate.isNotEmpty())
        FmxStatus.FmxEnabled(
            buttonLabel = this.fitmetrixButtonLabel,
            urlTemplate = this.fitmetrixUrlTemplate
        )
    else
        FmxStatus.Disabled
}
