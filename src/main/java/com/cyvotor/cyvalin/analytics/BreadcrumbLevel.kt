/*
 * Four breadcrumb severity levels, with ordinals running from DEBUG (0) to ERROR (3).
 */
package com.cyvotor.cyvalin.analytics

enum class BreadcrumbLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
}
