/*
 * Holds one location's contact details: address lines, phone, email, website, a text per weekday
 * for business hours, social links and map coordinates. It is a plain class with hand-written
 * value equality, hashing and text form covering all seventeen fields, so two objects built from
 * the same data compare equal and can be used as map keys or in change checks. Strings and the
 * links list are matched by value, and the coordinates by Double.compareTo rather than ==, which
 * changes how special floating-point values behave. New fields must be added to equals, hashCode
 * and toString together, or objects differing only in the new field will look identical.
 */
package com.weldaza.fma.core.domain

class WapContactInfoEntity(
    val name: String,
    val address: String,
    val address2: String,
    val comments: String,
    val phone: String,
    val email: String,
    val website: String,
    val businessHourMonday: String,
    val businessHourTuesday: String,
    val businessHourWednesday: String,
    val businessHourThursday: String,
    val businessHourFriday: String,
    val businessHourSaturday: String,
    val businessHourSunday: String,
    val socialLinks: List<WapSocialLinkEntity>,
    val latitude: Double,
    val longitude: Double,
) {
    /**
     * Returns true at once for the same instance and stops at the first differing field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WapContactInfoEntity) return false

        if (name != other.name) return false
        if (address != other.address) return false
        if (address2 != other.address2) return false
        if (comments != other.comments) return false
        if (phone != other.phone) return false
        if (email != other.email) return false
        if (website != other.website) return false
        if (businessHourMonday != other.businessHourMonday) return false
        if (businessHourTuesday != other.businessHourTuesday) return false
        if (businessHourWednesday != other.businessHourWednesday) return false
        if (businessHourThursday != other.businessHourThursday) return false
        if (businessHourFriday != other.businessHourFriday) return false
        if (businessHourSaturday != other.businessHourSaturday) return false
        if (businessHourSunday != other.businessHourSunday) return false
        // List equality needs the same links in the same order; the same links reordered compare
        // unequal.
        if (socialLinks != other.socialLinks) return false
        // compareTo treats NaN as equal to NaN and 0.0 as unequal to -0.0, unlike ==, which keeps
        // equality consistent with the Double hash codes below.
        if (latitude.compareTo(other.latitude) != 0) return false
        if (longitude.compareTo(other.longitude) != 0) return false

        return true
    }

    /**
     * Folds every field with a multiplier of 31 over the same fields as equals, so equal objects
     * always hash equal.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + address.hashCode()
        result = 31 * result + address2.hashCode()
        result = 31 * result + comments.hashCode()
        result = 31 * result + phone.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + website.hashCode()
        result = 31 * result + businessHourMonday.hashCode()
        result = 31 * result + businessHourTuesday.hashCode()
        result = 31 * result + businessHourWednesday.hashCode()
        result = 31 * result + businessHourThursday.hashCode()
        result = 31 * result + businessHourFriday.hashCode()
        result = 31 * result + businessHourSaturday.hashCode()
        result = 31 * result + businessHourSunday.hashCode()
        result = 31 * result + socialLinks.hashCode()
        // Double.hashCode is bit-based, so 0.0 and -0.0 hash differently, matching their unequal
        // compareTo result above.
        result = 31 * result + latitude.hashCode()
        result = 31 * result + longitude.hashCode()
        return result
    }

    /**
     * Prints every field, including each weekday's hours and the full links list.
     */
    override fun toString(): String {
        return "WapContactInfoEntity(name=$name, address=$address, address2=$address2, comments=$comments, phone=$phone, email=$email, website=$website, businessHourMonday=$businessHourMonday, businessHourTuesday=$businessHourTuesday, businessHourWednesday=$businessHourWednesday, businessHourThursday=$businessHourThursday, businessHourFriday=$businessHourFriday, businessHourSaturday=$businessHourSaturday, businessHourSunday=$businessHourSunday, socialLinks=$socialLinks, latitude=$latitude, longitude=$longitude)"
    }
}
