/*
 * Converts cached promos into Promo models, moving url to imageUrl and link to linkUrl.
 */
package com.weldaza.fma.core.domain.mapper

import com.weldaza.fma.core.data.cache.entities.CachedPromo
import com.weldaza.fma.model.Promo

fun CachedPromo.toPromo(): Promo = Promo(
    title = title,
    imageUrl = url,
    linkUrl = link,
    number = number.toInt(),
)

fun List<CachedPromo>.toPromos(): List<Promo> = map { it.toPromo() }
