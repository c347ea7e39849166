package domain

import com.google.gson.annotations.SerializedName

/**
 * The body of a shorten request: the link to shorten.
 */
data class ShortenLinkRequest(
    @SerializedName("long_url")
    val longUrl: String,
)
