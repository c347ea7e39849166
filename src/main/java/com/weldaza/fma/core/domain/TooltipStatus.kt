/*
 * Two-value visibility state for a tooltip: SHOW or HIDE.
 */
package com.weldaza.fma.core.domain

enum class TooltipStatus {
    SHOW, HIDE
}
