package lanriria.params

import com.galrelor.domain.Rating
import com.google.gson.annotations.SerializedName

/** A user's report of an abusive review, with who reports it, from which app and studio. */
data class AbuseReportRequest(
    @SerializedName("userId") val userId: String,
    @SerializedName("firstName") val firstName: String,
    @SerializedName("lastName") val lastName: String,
    @SerializedName("email") val email: String,
    @SerializedName("source") val source: String,
    @SerializedName("companyName") val companyName: String,
    @SerializedName("location") val location: String,
    @SerializedName("review") val review: Rating,
)
