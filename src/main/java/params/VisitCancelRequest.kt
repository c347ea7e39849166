package params

import com.google.gson.annotations.SerializedName

/** The body of a visit removal: the visit to remove. */
data class VisitCancelRequest(
    @SerializedName("visitId") val visitId: Long,
)
