package app.clientstate

import app.profile.AllowCreateSubscriberClientProfileResult

data class SubscriberClientRequiredInfoResult(
    val hasBillingInfo: Boolean,
    val hasRequiredFields: Boolean,
    val canCreateProfile: AllowCreateSubscriberClientProfileResult
) {
    val missingBillingInfo: Boolean = !hasBillingInfo
    /**
     * When required fields are missing, exactly one of these two flags is true, chosen by
     * allowCreateSubscriberClientProfile.
     */
    val needsProfileCreation: Boolean = !hasRequiredFields && canCreateProfile.allowCreateSubscriberClientProfile
    val needsRequiredFields: Boolean = !hasRequiredFields && !canCreateProfile.allowCreateSubscriberClientProfile
    companion object {
        /**
         * Assumes nothing is on file and creation is allowed, so needsProfileCreation and
         * missingBillingInfo start true.
         */
        @JvmStatic
        val DEFAULT = SubscriberClientRequiredInfoResult(
            hasBillingInfo = false,
            hasRequiredFields = false,
            canCreateProfile = AllowCreateSubscriberClientProfileResult(
                allowCreateSubscriberClientProfile = true,
                firstSiteId = null,
                useMyPrivacy = null
            )
        )
    }
}
