package parser

/** Reads the program ids a schedule tab is opened with, written comma-separated ("12,7"). */
class ClassScheduleParser {

    /** The ids in their order; entries that are not whole numbers are skipped. */
    fun parse(programIds: String): List<Int> =
        programIds.split(",").mapNotNull { it.trim().toIntOrNull() }
}
