package remote

import com.google.gson.annotations.SerializedName
import domain.ShortenLinkRequest
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The link shortener's API (its client carries the API key, see the link shortener OkHttp client).
 */
interface LinkShorteningService {
    @POST("/v4/shorten")
    suspend fun shorten(@Body request: ShortenLinkRequest): ShortenedLink
}

/** The shortened link the service answers with. */
data class ShortenedLink(
    @SerializedName("link")
    val link: String,
)
