package com.cyvotor.cyvalin.analytics

/**
 * Selects how much lifecycle detail is recorded as breadcrumbs.
 */
enum class BreadcrumbVerbosity {
    /** Significant state transitions only. */
    MINIMAL,

    /** Fine-grained lifecycle steps. */
    VERBOSE,
}
