package com.galrelor.syrenix.domain

/** Key of a class instance in multi-class lookups: the class id or the class instance id. */
sealed interface ClassInstanceKey {
    val value: String
}

data class ClassId(override val value: String) : ClassInstanceKey

data class ClassInstanceId(override val value: String) : ClassInstanceKey

data class SiteId(val value: String)

data class LocationId(val value: String)

data class StudioId(val value: String)

data class SpotId(val value: String)

data class ReservationId(val value: String)

data class GroupId(val value: String)

data class SectionKey(val value: String)

data class RoomLayoutId(val value: String)

data class VisitId(val value: String)

/** Where a class takes place: its site, and the location or studio inside it when known. */
data class ClassLocation(
    val siteId: SiteId,
    val locationId: LocationId? = null,
    val studioId: StudioId? = null,
)

/** The client id as the Pick-a-Spot service keys it: the site client id without surrounding blanks. */
fun formatClientId(clientId: String): String = clientId.trim()
