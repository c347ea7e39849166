/*
 * Converts location contact details between the remote Contacts model and the domain contact
 * entity, in both directions. Reading replaces every missing value with a default, so an entity
 * built here holds no nulls in these fields. Writing nests the entity back into a single Contact
 * wrapped in Contacts, with the site and location ids added as strings.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.remote.model.Contact
import com.weldaza.fma.core.data.remote.model.Contacts
import com.weldaza.fma.core.data.remote.model.ExtraLink
import com.weldaza.fma.core.domain.WapContactInfoEntity

/**
 * The receiver may be null: a null Contacts or null contact gives empty strings, 0.0 coordinates
 * and an empty link list.
 */
fun Contacts?.toContactInfo() = WapContactInfoEntity(
    name = this?.contact?.title ?: "",
    address = this?.contact?.address ?: "",
    address2 = this?.contact?.address2 ?: "",
    comments = this?.contact?.comments ?: "",
    phone = this?.contact?.phone ?: "",
    email = this?.contact?.email ?: "",
    website = this?.contact?.website ?: "",
    businessHourMonday = this?.contact?.monday ?: "",
    businessHourTuesday = this?.contact?.tuesday ?: "",
    businessHourWednesday = this?.contact?.wednesday ?: "",
    businessHourThursday = this?.contact?.thursday ?: "",
    businessHourFriday = this?.contact?.friday ?: "",
    businessHourSaturday = this?.contact?.saturday ?: "",
    businessHourSunday = this?.contact?.sunday ?: "",
    latitude = this?.contact?.latitude ?: 0.0,
    longitude = this?.contact?.longitude ?: 0.0,
    socialLinks = this?.contact?.extraLinks?.map { it.toLink() } ?: listOf()
)

/**
 * The entity's name goes back into the remote title field, mirroring toContactInfo. The ids become
 * decimal strings, for example siteId 42 gives "42".
 */
fun WapContactInfoEntity.toContacts(siteId: Long, locationId: Int): Contacts {
    // ExtraLink takes positional arguments, so url must stay first and label second.
    val links = socialLinks.map { link ->
        ExtraLink(
            link.url,
            link.label
        )
    }

    val contact = Contact(
        address = address,
        address2 = address2,
        title = name,
        comments = comments,
        latitude = latitude,
        longitude = longitude,
        phone = phone,
        email = email,
        website = website,
        monday = businessHourMonday,
        tuesday = businessHourTuesday,
        wednesday = businessHourWednesday,
        thursday = businessHourThursday,
        friday = businessHourFriday,
        saturday = businessHourSaturday,
        sunday = businessHourSunday,
        extraLinks = links,
        siteId = siteId.toString(),
        locationId = locationId.toString()
    )
    return Contacts(contact)
}
