/*
 * A feature state that is either off, or on with a button label and URL template.
 */
package com.weldaza.fma.core.domain

sealed class FmxStatus {
    object Disabled : FmxStatus()

    data class FmxEnabled(val buttonLabel: String, val urlTemplate: String) : FmxStatus()
}
