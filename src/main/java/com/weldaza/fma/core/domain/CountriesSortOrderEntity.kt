/*
 * Sort keys for country lists, either by ID or NAME.
 */
package com.weldaza.fma.core.domain

enum class CountriesSortOrderEntity {
    ID,
    NAME,
}
