package app.profile

/**
 * Both phone number forms are nullable, whatever the allow flag holds.
 */
data class AllowCreateSubscriberClientProfileResult(
    @get:JvmName("isAllowCreateSubscriberClientProfile") val allowCreateSubscriberClientProfile: Boolean,
    @get:JvmName("getRawNumber") val rawPhoneNumber: String?,
    @get:JvmName("getDisplayNumber") val displayPhoneNumber: String?
)
