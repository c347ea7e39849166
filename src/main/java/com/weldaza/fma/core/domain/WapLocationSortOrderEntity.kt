/*
 * Sort keys for locations: by name, country, city or state.
 */
package com.weldaza.fma.core.domain

enum class WapLocationSortOrderEntity {
    NAME,
    COUNTRY,
    CITY,
    STATE,
}
