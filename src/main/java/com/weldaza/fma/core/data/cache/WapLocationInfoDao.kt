/*
 * Caches one gym's location info, its promo groups and its social links in Room. storeWapInfo
 * writes the info row and then swaps out both child sets in one transaction, while findInfo and
 * observeInfo read the row back with its settings as a single object or as a Flow.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import app.cache.CachedLocationInfoWithSettings
import app.cache.CachedPromoGroup
import app.cache.CachedWapSocialLink
import com.weldaza.fma.core.data.cache.entities.WapLocationInfo
import com.weldaza.fma.core.domain.WapLocationInfoEntity
import com.weldaza.fma.core.domain.mapper.toCacheEntity
import com.weldaza.fma.core.domain.mapper.toPromoGroup
import com.weldaza.fma.core.domain.mapper.toSocialLinkRequest

import kotlinx.coroutines.flow.Flow

@Dao
abstract class WapLocationInfoDao : BaseDao<WapLocationInfo>() {

    private val tableName = "wap_location_info"

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertInfo(info: WapLocationInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertPromoGroups(groups: List<CachedPromoGroup>)

    @Query("DELETE FROM wap_promo_groups where promo_group_gym_id = :gymId")
    abstract suspend fun deletePromoGroups(gymId: Int): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertLinks(groups: List<CachedWapSocialLink>)

    @Query("DELETE FROM wap_location_info_links where id = :gymId")
    abstract suspend fun deleteLinks(gymId: Int): Int

    @Transaction
    @Query("SELECT * FROM wap_location_info WHERE id = :gymId")
    abstract suspend fun findInfo(gymId: Int): CachedLocationInfoWithSettings?

    @Transaction
    @Query("SELECT * FROM wap_location_info WHERE id = :gymId")
    abstract fun observeInfo(gymId: Int): Flow<CachedLocationInfoWithSettings?>

    /**
     * Stores the location info and replaces its promo groups and social links.
     */
    @Transaction
    open suspend fun storeWapInfo(info: WapLocationInfoEntity) {
        val cacheEntity = info.toCacheEntity()
        insertInfo(cacheEntity)
        // Deleting first drops promos missing from the new list, which REPLACE on insert alone
        // would keep.
        deletePromoGroups(info.id)
        // The list index becomes sortOrder, so the third promo gets 2 and the cached order matches
        // the input.
        insertPromoGroups(info.promos.mapIndexed { index, promoGroupEntity ->
            promoGroupEntity.toPromoGroup(gymId = info.id, sortOrder = index)
        })
        // Links use the same delete-then-insert replacement as the promo groups.
        deleteLinks(info.id)
        insertLinks(info.contactInfo.socialLinks.map { it.toSocialLinkRequest(info.id) })
    }

    companion object
}
