/*
 * Holds the name, id and two flags of a gender option, each with a default value.
 */
package com.weldaza.fma.feature.profile.domain.interactor

data class GetFallbackGenderOptionParam(
    val name: String = "",
    val id: Int = 0,
    val isActive: Boolean = true,
    val isSystem: Boolean = false,
)
