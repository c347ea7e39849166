/*
 * Sort keys for province lists, ordering by either ID or NAME.
 */
package com.weldaza.fma.core.domain

enum class ProvincesSortOrderEntity {
    ID,
    NAME,
}
