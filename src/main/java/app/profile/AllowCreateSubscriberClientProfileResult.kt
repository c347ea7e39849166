package app.profile

/**
 * Both phone number forms are nullable, whatever the allow flag holds.
 */
data class AllowCreateSubscriberClientProfileResult(
    val allowCreateSubscriberClientProfile: Boolean,
    val rawPhoneNumber: String?,
    val displayPhoneNumber: String?
) {
    /** The client may complete the missing profile fields in the app; otherwise the studio has to. */
    val isMissingRequiredFields: Boolean get() = allowCreateSubscriberClientProfile
}
