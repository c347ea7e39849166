package com.weldaza.fma.model

import app.extensions2.capitalizeFirst

// MARK: - Full name

fun Staff.fullName(): String = when {
    // Both parts must be non-empty, or name is used unchanged. For example, " Ann " and "Lee" give
    // "Ann Lee".
    !firstName.isNullOrEmpty() && !lastName.isNullOrEmpty() ->
        "${firstName.trim()} ${lastName.trim()}"
    !name.isNullOrEmpty() -> name
    else -> ""
}

/**
 * Used internally to avoid an index-out-of-range error when accessing the second part of the name.
 */
private fun Staff.hasAtLeastTwoNames() = !name.isNullOrEmpty() && name.split(" ").size > 1

// MARK: - Initials

fun Staff.toFirstInitial(): String = when {
    !firstName.isNullOrEmpty() -> firstName.trim().capitalizeFirst()
    !name.isNullOrEmpty() -> name.capitalizeFirst()
    else -> ""
}

fun Staff.toLastInitial(): String = when {
    !lastName.isNullOrEmpty() -> lastName.trim().capitalizeFirst()
    // Takes the second space-separated word of name. For example, "Ann Lee Smith" gives "Lee".
    hasAtLeastTwoNames() -> name.split(" ")[1].capitalizeFirst()
    else -> ""
}

fun Staff.toInitials(): String = toFirstInitial() + toLastInitial()
