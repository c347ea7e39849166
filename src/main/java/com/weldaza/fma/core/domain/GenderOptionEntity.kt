/*
 * Plain record of one site's gender option, with active and system flags.
 */
package com.weldaza.fma.core.domain

data class GenderOptionEntity(
    val id: Int,
    val siteId: Int,
    val name: String,
    val isActive: Boolean,
    val isSystem: Boolean
)
