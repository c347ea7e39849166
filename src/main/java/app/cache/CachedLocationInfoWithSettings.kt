/*
 * Room loads a location row together with the promo groups whose gym id column matches its id and
 * the social links that share that id.
 */
package app.cache

import androidx.room.Embedded
import androidx.room.Relation

import com.weldaza.fma.core.data.cache.entities.WapLocationInfo

data class CachedLocationInfoWithSettings(
    @Embedded
    val info: WapLocationInfo,

    @Relation(
        parentColumn = "id",
        entityColumn = "promo_group_gym_id"
    )
    val promoGroups: List<CachedPromoGroup>,

    @Relation(
        parentColumn = "id",
        entityColumn = "id"
    )
    val socialLinks: List<CachedWapSocialLink>
) : CacheExpiry {
    /**
     * Expiry depends only on the location row's timestamp, not on the related rows.
     */
    override val timestamp: Long
        get() = info.timestamp
}
