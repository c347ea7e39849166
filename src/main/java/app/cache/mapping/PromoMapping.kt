/*
 * Converts promos into cached promo rows tagged with their group and gym.
 */
package app.cache.mapping

import com.weldaza.fma.core.data.cache.entities.CachedPromo
import com.weldaza.fma.model.Promo

/**
 * The id joins groupId and number with no separator, so group "a" with number 12 gives "a12".
 */
fun Promo.toEntity(groupId: String, gymId: String): CachedPromo =
    CachedPromo(
        id = groupId + number,
        number = number.toLong(),
        title = title,
        url = imageUrl,
        link = linkUrl,
        gymId = gymId,
        groupId = groupId
    )

fun List<Promo>.toEntities(groupId: String, gymId: String): List<CachedPromo> =
    map { it.toEntity(groupId, gymId) }
