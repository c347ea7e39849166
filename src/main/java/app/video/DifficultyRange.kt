package app.video

/**
 * A difficulty as a range of levels from [start] to [end], as the server's difficulty id names it.
 */
data class DifficultyRange(val id: String, val start: Int, val end: Int) {
    /** The difficulty as shown: its name capitalized ("Beginner"); empty for any difficulty. */
    val label: String get() = id.replaceFirstChar { it.uppercase() }

    object Defaults {
        /** Any difficulty: no filter. */
        val DEFAULT = DifficultyRange("", 0, 0)
    }

    companion object {
        private val levels = listOf("beginner", "intermediate", "advanced")

        fun of(start: Int, end: Int): DifficultyRange =
            DifficultyRange(if (start == end) levels.getOrElse(start) { "" } else "", start, end)

        /** The range of one named difficulty; an unknown name covers every level. */
        fun of(id: String): DifficultyRange = levels.indexOf(id).let { level ->
            if (level < 0) DifficultyRange(id, 0, levels.lastIndex) else DifficultyRange(id, level, level)
        }
    }
}
