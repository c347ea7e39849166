/*
 * Immutable data class pairing a promo group entity with one Promo.
 */
package com.weldaza.fma.core.domain

import com.weldaza.fma.model.Promo

data class HomeWhatsHotEntity(
    val promoGroup: WapPromoGroupEntity,
    val firstPromo: Promo
)
