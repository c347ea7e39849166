/*
 * Serializable promo group record holding an id, a name and a sortOrder.
 */
package com.weldaza.fma.core.domain

import java.io.Serializable

data class WapPromoGroupEntity(
    val id: Long,
    val name: String,
    val sortOrder: Int
) : Serializable
