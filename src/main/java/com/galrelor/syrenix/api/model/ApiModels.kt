/*
 * Gson models of the Pick-a-Spot service's answers, converted to domain types by the repository's
 * mapping functions. Fields without @SerializedName are read by their Kotlin names. Gson can leave
 * an absent value null even where the Kotlin type is non-null.
 */
package com.galrelor.syrenix.api.model

import com.google.gson.annotations.SerializedName

/**
 * Constants are matched by name, so a category this enum does not list is read as null.
 */
enum class IconCategory { INSTRUCTOR, ROOM_OBJECT, OTHER, EQUIPMENT }

enum class ReservationType { MEMBER, GUEST, INSTRUCTOR, FAMILY_MEMBER }

enum class RoomLayoutGridCellContent { SPOT, INSTRUCTOR, OTHER, EMPTY }

data class Icon(
    val id: String,
    val url: String,
    val category: IconCategory,
)

data class Spot(
    val spotNumber: Int,
    val name: String?,
    val groupName: String?,
    val displayVersion: String?,
    val available: Boolean,
)

/**
 * row and col place the cell in the grid; iconId refers by id to an Icon in ClassRoom.icons.
 */
data class RoomLayoutGridCell(
    val row: Int,
    val col: Int,
    val cellContent: RoomLayoutGridCellContent,
    val spot: Spot?,
    val iconId: String?,
)

data class RoomLayoutGrid(
    val columns: Int,
    val rows: Int,
    val cells: List<RoomLayoutGridCell>?,
)

data class RoomLayoutGroup(
    val name: String,
    val displayName: String?,
)

data class RoomLayout(
    val id: String,
    val grid: RoomLayoutGrid,
    val groups: List<RoomLayoutGroup>?,
    val roomLocationName: String?,
    val mapJsonFileName: String?,
)

data class Reservation(
    val id: String,
    val reservedSpot: Spot,
    val groupId: String,
    val classId: String?,
    val confirmed: Boolean,
    val expirationDate: String?,
    val reservationType: ReservationType,
)

/** The room layout of a class instance with its reservations and the icons its cells name. */
data class ClassRoom(
    val roomLayout: RoomLayout,
    val reservations: List<Reservation>,
    val icons: List<Icon>,
)

/** Spot counts of a class instance. */
data class SpotCount(
    @SerializedName("totalSpots") val totalSpots: Int,
    @SerializedName("reservedSpots") val reservedSpots: Int,
)

/** The error body the service answers with: a type such as "ReservationNotFound" and a message. */
data class ApiError(
    val type: String?,
    val message: String?,
)

sealed class ApiException(message: String?) : Exception(message) {
    /**
     * The message falls back to "HTTP" plus the code when the error body has none, for example
     * "HTTP 503".
     */
    class HttpException(val code: Int, val error: ApiError) : ApiException(error.message ?: "HTTP $code")
}
