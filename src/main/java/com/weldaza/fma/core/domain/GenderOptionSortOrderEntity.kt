/*
 * Sort keys for gender options, ordering either by ID or NAME.
 */
package com.weldaza.fma.core.domain

enum class GenderOptionSortOrderEntity {
    ID,
    NAME,
}
