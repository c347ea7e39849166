package com.weldaza.fma.core.domain.mapper

import app.cache.CachedWapSocialLink
import com.weldaza.fma.core.data.cache.entities.WapLocationInfo
import com.weldaza.fma.core.domain.ContactInfo2
import com.weldaza.fma.core.domain.FmxStatus

fun WapLocationInfo.toProfile(socialLinks: List<CachedWapSocialLink>) = ContactInfo2(
    name = this.name,
    address = this.address,
    address2 = this.address2,
    comments = this.comments,
    phone = this.phone,
    email = this.email,
    website = this.website,
    mondayHours = this.businessHourMonday,
    tuesdayHours = this.businessHourTuesday,
    wednesdayHours = this.businessHourWednesday,
    thursdayHours = this.businessHourThursday,
    fridayHours = this.businessHourFriday,
    saturdayHours = this.businessHourSaturday,
    sundayHours = this.businessHourSunday,
    socialLinks = socialLinks.map { it.toSocialLink() },
    latitude = this.latitude,
    longitude = this.longitude,
)

/**
 * FmxEnabled needs both the button label and the url template to be non-empty; if either is empty
 * the result is Disabled. A whitespace-only value still counts as non-empty.
 */
fun WapLocationInfo.toSelectedLocation(): FmxStatus {
    return if (this.fitmetrixButtonLabel.isNotEmpty() && this.fitmetrixUrlTemplate.isNotEmpty())
        FmxStatus.FmxEnabled(
            fmxButton = this.fitmetrixButtonLabel,
            fmxTemplateUrl = this.fitmetrixUrlTemplate
        )
    else
        FmxStatus.Disabled
}
