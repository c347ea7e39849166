package locations

import com.google.gson.annotations.SerializedName

/**
 * The remote list of places where invite-a-friend is blocked (flag
 * `invite_a_friend_locations_to_block`), e.g.
 * `{"locations":[{"country":"US","areas":["CA","NY"]},{"country":"CA"}]}`.
 * An entry without areas blocks the whole country.
 */
data class BlockedLocationConfig(
    @SerializedName("locations") val locations: List<BlockedLocation>? = null,
) {
    data class BlockedLocation(
        @SerializedName("country") val country: String? = null,
        @SerializedName("areas") val areas: List<String>? = null,
    )
}
