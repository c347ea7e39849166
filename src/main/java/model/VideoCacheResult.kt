package model

import com.google.gson.annotations.SerializedName

/**
 * A nonce from the content server (`POST auth/nonce`), added to video URLs; [expiresIn] in seconds.
 */
data class VideoCacheResult(
    @SerializedName("nonce") val value: String?,
    val expiresIn: Int = 0,
)
