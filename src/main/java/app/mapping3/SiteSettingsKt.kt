package app.mapping3

import app.settings.SiteSettings
import com.weldaza.fma.core.domain.SiteSettingEntity
import com.weldaza.fma.model.LocationMBOSettings
import java.util.Locale

/**
 * Retrieves a [SiteSettingEntity] from the receiver list where [SiteSettingEntity.name] matches [name].
 *
 * Returns null if no matching setting is found.
 */
internal fun List<SiteSettingEntity>.findSettingByName(name: String) = find { it.name == name }

/**
 * Retrieves a boolean value from a [SiteSettingEntity].
 *
 * If the receiver instance is a [SiteSettingEntity.BooleanSiteSettingsEntity],
 * its [SiteSettingEntity.BooleanSiteSettingsEntity.value] is returned. If the receiver instance is null or not a
 * [SiteSettingEntity.BooleanSiteSettingsEntity], [defaultValue] is returned.
 */
internal fun SiteSettingEntity?.booleanValueOr(defaultValue: Boolean) =
    if (this is SiteSettingEntity.BooleanSiteSettingsEntity) value else defaultValue

/**
 * Retrieves an int value from a [SiteSettingEntity].
 *
 * If the receiver instance is a [SiteSettingEntity.IntSiteSettingsEntity],
 * its [SiteSettingEntity.IntSiteSettingsEntity.value] is returned. If the receiver instance is null or not a
 * [SiteSettingEntity.IntSiteSettingsEntity], [defaultValue] is returned.
 */
internal fun SiteSettingEntity?.intValueOr(defaultValue: Int) =
    if (this is SiteSettingEntity.IntSiteSettingsEntity) value else defaultValue

/**
 * Retrieves a String value from a [SiteSettingEntity].
 *
 * If the receiver instance is a [SiteSettingEntity.StringSiteSettingsEntity],
 * its [SiteSettingEntity.StringSiteSettingsEntity.value] is returned. If the receiver instance is null
 * or not a [SiteSettingEntity.StringSiteSettingsEntity], [defaultValue] is returned.
 */
internal fun SiteSettingEntity?.stringValueOr(defaultValue: String) =
    if (this is SiteSettingEntity.StringSiteSettingsEntity) value else defaultValue

/**
 * Converts a list of [SiteSettingEntity] elements, all sharing the same `siteId`,
 * into a [SiteSettings] object.
 *
 * Some settings, such as [SiteSettings.studioLocale], may be missing from the list.
 * In such cases, values derived from [fallbackLocale] or fixed defaults are used instead.
 *
 * @param fallbackLocale The locale to use if the `StudioLocale` or country code settings are missing.
 * @return A corresponding [SiteSettings] instance.
 * @throws IllegalStateException If the list is empty or if it contains multiple siteId's.
 * @see findSettingByName
 * @see stringValueOr
 * @see booleanValueOr
 * @see intValueOr
 */
@Throws(IllegalStateException::class)
fun List<SiteSettingEntity>.toSiteSettings(
    fallbackLocale: Locale = Locale.getDefault(),
): SiteSettings {
    // Checked first so an empty list fails with this message rather than with getSiteId's
    // shared-siteId error.
    if (isEmpty()) throw IllegalStateException("Cannot create SiteSettings from empty list")
    // Throws if the entries span more than one site, before any value is read.
    val siteId = getSiteId()
    // A missing or wrongly typed setting takes the default shown. For example, no
    // "ClassSignInWindowInMinutes" gives 20, and "SmsMessagesEnabled" defaults to true, unlike the
    // other flags. With a fallback of Locale.US, studioLocale becomes "en-US" and both country
    // codes become "US".
    return SiteSettings(
        siteId = siteId,
        studioLocale = findSettingByName("StudioLocale")
            .stringValueOr(fallbackLocale.toLanguageTag()),
        studioCountryCode = findSettingByName("StudioCountryCode")
            .stringValueOr(fallbackLocale.country),
        useRegionCurrency = findSettingByName("UseRegionCurrency")
            .intValueOr(0),
        locationCountryCode = findSettingByName("LocationCountryCode")
            .stringValueOr(fallbackLocale.country),
        appointmentRequestsOnly = findSettingByName("AppointmentRequestsOnly").booleanValueOr(false),
        appointmentStartByBookTime = findSettingByName("AppointmentStartByBookTime").booleanValueOr(false),
        substituteInRed = findSettingByName("SubstituteInRed").booleanValueOr(false),
        clientDocumentsEnabled = findSettingByName("ClientDocumentsEnabled").booleanValueOr(false),
        allowNewClientsToCreateAccounts = findSettingByName("AllowNewClientsToCreateAccounts").booleanValueOr(false),
        classSignInWindowInMinutes = findSettingByName("ClassSignInWindowInMinutes").intValueOr(20),
        classSelfSignInLookAheadWindowInMinutes = findSettingByName("ClassSelfSignInLookAheadWindowInMinutes").intValueOr(0),
        smsMessagesEnabled = findSettingByName("SmsMessagesEnabled").booleanValueOr(true),
    )
}

/**
 * Retrieves the unique siteId string from a list of SiteSettingEntity elements.
 * The purpose is to ensure that all items are part of the same site before mapping them to a SiteSettings.
 * If they differ, an IllegalStateException is thrown.
 *
 * @return The common siteId value.
 * @throws IllegalStateException if there is not exactly one distinct siteId value.
 */
fun List<SiteSettingEntity>.getSiteId(): String {
    // The set drops duplicates, so three entries for the same site yield one id.
    val uniqueIds = this.map { it.siteId }.toSet()
    // An empty receiver gives size 0 and also errors. toSiteSettings rejects that case earlier
    // with its own message.
    return if (uniqueIds.size == 1) {
        uniqueIds.first()
    } else {
        // error throws IllegalStateException, which matches the documented contract.
        error("All SiteSettingEntity elements must share a siteId for conversion to SiteSettings")
    }
}

/**
 * Copies only a subset. studioCountryCode, the sign-in windows and the other flags are not carried
 * over.
 */
fun SiteSettings.toLocationMboSettings() : LocationMBOSettings {
    // allowOpenSchedule is the inverse, so appointmentRequestsOnly = true yields false.
    return LocationMBOSettings(
        siteID = siteId,
        studioLocale = studioLocale,
        useRegionCurrency = useRegionCurrency,
        locationCountryCode = locationCountryCode,
        allowOpenSchedule = !appointmentRequestsOnly,
        appointmentStartByBookTime = appointmentStartByBookTime,
        smsMessagesEnabled = smsMessagesEnabled,
    )
}
