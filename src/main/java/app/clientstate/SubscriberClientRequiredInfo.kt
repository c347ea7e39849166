/*
 * Works out from the card and profile flags what setup the subscriber still needs, computing each
 * derived flag once at construction.
 */
package app.clientstate

import app.profile.AllowCreateSubscriberClientProfileResult

data class SubscriberClientRequiredInfo(
    val hasCardOnFile: Boolean,
    val hasRequiredProfileInfo: Boolean,
    val allowCreateSubscriberClientProfile: AllowCreateSubscriberClientProfileResult
) {
    val isMissingBillingInfo: Boolean = !hasCardOnFile
    /**
     * Missing profile info splits on the allow flag: true means profile creation and false means
     * required fields, so at most one of these is set, and neither is set when profile info
     * exists.
     */
    val isNeedsProfileCreation: Boolean = !hasRequiredProfileInfo && allowCreateSubscriberClientProfile.allowCreateSubscriberClientProfile
    val needsRequiredFields: Boolean = !hasRequiredProfileInfo && !allowCreateSubscriberClientProfile.allowCreateSubscriberClientProfile
    companion object {
        @JvmStatic
        val DEFAULT = SubscriberClientRequiredInfo(
            hasCardOnFile = false,
            hasRequiredProfileInfo = false,
            allowCreateSubscriberClientProfile = AllowCreateSubscriberClientProfileResult(
                allowCreateSubscriberClientProfile = true,
                rawPhoneNumber = null,
                displayPhoneNumber = null
            )
        )
    }
}
