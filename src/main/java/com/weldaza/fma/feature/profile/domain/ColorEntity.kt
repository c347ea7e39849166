/*
 * Pairs a color name with a hex string, both possibly null.
 */
package com.weldaza.fma.feature.profile.domain

data class ColorEntity(
    val expandedHexColor: String?,
    val name: String?
)
