package request

/** Body of a class booking or waitlist request. */
data class BookClassRequest(val classId: Long)
