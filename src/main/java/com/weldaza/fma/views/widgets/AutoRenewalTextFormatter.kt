package com.weldaza.fma.views.widgets

/**
 * Formats the fine print auto-renewal text.
 */
interface AutoRenewalTextFormatter {
    /**
     * Implementations may return null, so callers must handle having no text.
     */
    fun formatAutoRenewalText(
        startDateMillis: Long,
        isMonthToMonth: Boolean,
        durationDays: Int,
        isAutoRenewing: Boolean,
    ): String?
}
