package app.settings

/**
 * A studio's (site's) settings as the site-settings list gives them; the site id is the
 * subscriber id the app's site calls take.
 */
data class SiteSettings(
    val siteId: String,
    val studioLocale: String,
    val studioCountryCode: String,
    val useRegionCurrency: Int,
    val locationCountryCode: String,
    val appointmentRequestsOnly: Boolean,
    val appointmentStartByBookTime: Boolean,
    val substituteInRed: Boolean,
    val clientDocumentsEnabled: Boolean,
    val allowNewClientsToCreateAccounts: Boolean,
    val classSignInWindowInMinutes: Int,
    val classSelfSignInLookAheadWindowInMinutes: Int,
    val smsMessagesEnabled: Boolean,
    /** Whether the schedule offers a filter by site; no site setting feeds it yet, so it stays off. */
    val siteFilterEnabled: Boolean = false,
    /** Whether the studio sells online; no site setting feeds it yet, so it stays off. */
    val isOnlineStoreEnabled: Boolean = false,
    /** Whether the studio keeps class waitlists; no site setting feeds it yet, so it stays on. */
    val isWaitlistingEnabled: Boolean = true,
) {
    /** The subscriber (site) these settings belong to. */
    val subscriberId: String get() = siteId

    /** Whether a signed-in user without a client profile at this studio may create one. */
    val allowCreateSubscriberClientProfile: Boolean get() = allowNewClientsToCreateAccounts

    /** The country whose rules format the location's phone numbers. */
    val region: String get() = locationCountryCode
}
