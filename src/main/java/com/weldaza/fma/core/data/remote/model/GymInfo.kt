/*
 * Gson maps the WAP gym info JSON onto these classes: GymInfo holds the four sections, and its
 * getters reach into contacts.contact to turn the string site and location ids into numbers. Each
 * nested type is Serializable as well, which a Serializable GymInfo needs for its object graph to
 * serialize.
 */
package com.weldaza.fma.core.data.remote.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A studio location's contacts, settings, LiveEdit config and promo groups, as the WAP gym info
 * returns them.
 */
data class GymInfo(
    @SerializedName("contacts")
    val contacts: Contacts?,
    @SerializedName("settings")
    val settings: GymSettings?,
    @SerializedName("liveedit")
    val liveEdit: GymLiveEdit?,
    @SerializedName("promo_groups")
    val promoGroups: List<PromoGroup>?,
) : Serializable {
    /**
     * Getters have no backing field, so Gson neither reads nor writes them; they are computed on
     * each access, and a missing contacts or contact gives null here and 0 below.
     */
    val contact: Contact? get() = contacts?.contact

    /** The site id the contact carries as a string; 0 when missing. */
    val siteId: Long get() = contact?.siteId?.toLongOrNull() ?: 0L

    /** The site location id the contact carries as a string; 0 when missing. */
    val siteLocationId: Int get() = contact?.locationId?.toIntOrNull() ?: 0
}

/**
 * The contact object sits one level down under the contacts key.
 */
data class Contacts(
    @SerializedName("contact")
    val contact: Contact?,
) : Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-arg constructor. The ids arrive as
 * strings: site_id "42" becomes siteId 42L in GymInfo, while "abc" or a missing value gives 0.
 */
data class Contact(
    @SerializedName("address") val address: String? = null,
    @SerializedName("address2") val address2: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("comments") val comments: String? = null,
    @SerializedName("latitude") val latitude: Double? = null,
    @SerializedName("longitude") val longitude: Double? = null,
    @SerializedName("phone") val phone: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("website") val website: String? = null,
    @SerializedName("monday") val monday: String? = null,
    @SerializedName("tuesday") val tuesday: String? = null,
    @SerializedName("wednesday") val wednesday: String? = null,
    @SerializedName("thursday") val thursday: String? = null,
    @SerializedName("friday") val friday: String? = null,
    @SerializedName("saturday") val saturday: String? = null,
    @SerializedName("sunday") val sunday: String? = null,
    @SerializedName("extra_links") val extraLinks: List<ExtraLink>? = null,
    @SerializedName("site_id") val siteId: String? = null,
    @SerializedName("location_id") val locationId: String? = null,
) : Serializable

/**
 * Either url or label may be missing.
 */
data class ExtraLink(
    @SerializedName("url") val url: String?,
    @SerializedName("label") val label: String?,
) : Serializable

/**
 * enabled is read as a string, not a Boolean, so whatever text the server sends is kept as is.
 */
data class GymLiveEdit(
    @SerializedName("enabled") val enabled: String?,
    @SerializedName("fitmetrix_url") val fitmetrixUrl: String?,
    @SerializedName("button_name") val buttonName: String?,
) : Serializable

/**
 * Each promo_groups entry wraps its group under a promo_group key.
 */
data class PromoGroup(
    @SerializedName("promo_group")
    val promoGroup: PromosGroup,
) : Serializable

/**
 * Every field may be absent, including sort_order.
 */
data class PromosGroup(
    @SerializedName("id") val id: Long?,
    @SerializedName("name") val name: String?,
    @SerializedName("logo") val logo: String?,
    @SerializedName("sort_order") val sortOrder: Int?,
) : Serializable
