/*
 * Gson request body for registering a device: locale, time zone, token, platform, a
 * RecipientAddress and a sandbox flag.
 */
package registration

import com.google.gson.annotations.SerializedName

/**
 * Every property is private, so Kotlin code can only build and serialize it; a null
 * includedCategories is omitted by default Gson.
 */
data class RegisterUserRequest(
    @SerializedName("applicationId")
    private val applicationId: String,
    @SerializedName("deviceLocale")
    private val deviceLocale: String,
    @SerializedName("deviceTimeZone")
    private val deviceTimeZone: String,
    @SerializedName("deviceToken")
    private val deviceToken: String,
    @SerializedName("platform")
    private val platform: String,
    @SerializedName("recipientAddress")
    private val recipientAddress: RecipientAddress,
    @SerializedName("sandbox")
    private val sandbox: Boolean,
    @SerializedName("includedCategories")
    private val includedCategories: List<String>?
)
