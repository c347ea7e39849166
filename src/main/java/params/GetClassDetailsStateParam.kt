package params

/** Which class the class detail screen observes: its id at its site. */
data class GetClassDetailsStateParam(
    val classId: Long,
    val siteId: Long,
)
