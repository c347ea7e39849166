package com.galrelor.domain

/**
 * The kind of program a class, pass or visit belongs to.
 */
enum class ProgramType {
    CLASS,
    ENROLLMENT,
    APPOINTMENT,
    OTHER;

    companion object {
        /**
         * Matches the name case-insensitively ("Class", "appointment"); anything else is OTHER.
         */
        @JvmStatic
        fun fromString(value: String?): ProgramType =
            entries.firstOrNull { it.name.equals(value?.trim(), ignoreCase = true) } ?: OTHER
    }
}
