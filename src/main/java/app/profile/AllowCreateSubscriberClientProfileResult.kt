package app.profile

/**
 * Both phone number forms are nullable, whatever the allow flag holds.
 */
data class AllowCreateSubscriberClientProfileResult(
    @get:JvmName("isAllowCreateSubscriberClientProfile") val allowCreateSubscriberClientProfile: Boolean,
    @get:JvmName("getRawNumber") val rawPhoneNumber: String?,
    @get:JvmName("getDisplayNumber") val displayPhoneNumber: String?
) {
    /** The client may complete the missing profile fields in the app; otherwise the studio has to. */
    val isMissingRequiredFields: Boolean get() = allowCreateSubscriberClientProfile
}
