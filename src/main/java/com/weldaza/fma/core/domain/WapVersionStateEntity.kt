/*
 * Version states: active, deprecated or obsolete, as three values.
 */
package com.weldaza.fma.core.domain

enum class WapVersionStateEntity {
    VERSION_ACTIVE,
    VERSION_DEPRECATED,
    VERSION_OBSOLETE
}
