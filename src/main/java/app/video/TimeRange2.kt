package app.video

/**
 * A difficulty as a range of levels from [start] to [end], as the server's difficulty id names it.
 */
data class TimeRange2(val id: String, val start: Int, val end: Int) {
    /** The difficulty as shown: its name capitalized ("Beginner"); empty for any difficulty. */
    val label: String get() = id.replaceFirstChar { it.uppercase() }

    object Defaults {
        /** Any difficulty: no filter. */
        val DEFAULT = TimeRange2("", 0, 0)
    }

    companion object {
        private val levels = listOf("beginner", "intermediate", "advanced")

        fun of(start: Int, end: Int): TimeRange2 =
            TimeRange2(if (start == end) levels.getOrElse(start) { "" } else "", start, end)

        /** The range of one named difficulty; an unknown name covers every level. */
        fun of(id: String): TimeRange2 = levels.indexOf(id).let { level ->
            if (level < 0) TimeRange2(id, 0, levels.lastIndex) else TimeRange2(id, level, level)
        }
    }
}
