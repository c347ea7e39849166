package app.mapping4

import com.weldaza.fma.core.data.remote.model.PromoEntity
import com.weldaza.fma.model.Promo

/**
 * Map promotion entity to [Promo].
 */
internal fun PromoEntity.toPromo(): Promo {
    // A null promo yields empty strings and number 0 instead of failing.
    return Promo(
        title = promo?.title.orEmpty(),
        imageUrl = promo?.fullUrl.orEmpty(),
        linkUrl = promo?.link.orEmpty(),
        number = promo?.number ?: 0,
    )
}

/**
 * Map a list of promotion entities to [Promo] models.
 */
internal fun List<PromoEntity>.toPromos(): List<Promo> {
    // Keeps the input order, one promo per entity.
    return map { it.toPromo() }
}
