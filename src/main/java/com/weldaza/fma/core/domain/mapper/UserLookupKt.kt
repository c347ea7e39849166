/*
 * Finds the first gender option whose name matches, ignoring case; a null name gives null.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.domain.GenderOptionEntity

fun List<GenderOptionEntity>.findByName(name: String?): GenderOptionEntity? {
    if (name == null) return null
    return firstOrNull { it.name.equals(name, ignoreCase = true) }
}
