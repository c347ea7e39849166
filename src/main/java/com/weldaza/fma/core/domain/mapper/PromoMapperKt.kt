package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.PromoEntity2
import com.weldaza.fma.model.Promo

fun PromoEntity2.toPromo(): Promo = Promo(
    title = title,
    imageUrl = url,
    linkUrl = link,
    number = number.toInt(),
)

/**
 * Keeps the input order.
 */
fun List<PromoEntity2>.toPromos(): List<Promo> = map { it.toPromo() }
