/*
 * Sort keys for service categories, ordering by NAME or by TYPE.
 */
package com.weldaza.fma.core.domain

enum class ServiceCategorySortOrderEntity {
    NAME,
    TYPE,
    ;
}
