/*
 * Room DAO for cached purchase history. Domain sale items are mapped to entities for a given user
 * and site, then upserted. Rows are read back as a Flow filtered by user and site.
 */
package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import app.cache.mapping.toEntity
import com.weldaza.fma.core.data.cache.entities.PurchaseHistoryEntity
import com.weldaza.fma.core.domain.SaleItemEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class PurchaseHistoryDao: BaseDao<PurchaseHistoryEntity>() {
    private val tableName = "purchase_history"

    /**
     * The transaction makes the wipe and refill atomic, so readers never see the table empty
     * between the two steps.
     */
    @Transaction
    open suspend fun purgeAndStorePurchaseHistory(userId: String, siteId: String, purchaseHistory: List<SaleItemEntity>) {
        // Clears rows for every user and site, not only the ones passed in.
        deleteAllPurchaseHistory()
        storePurchaseHistory(userId, siteId, purchaseHistory)
    }

    suspend fun storePurchaseHistory(userId: String, siteId: String, purchaseHistory: List<SaleItemEntity>) {
        // An empty list yields no entities, so the table stays empty after the purge.
        val items = purchaseHistory.map {
            it.toEntity(userId, siteId)
        }
        upsertAll(items)
    }

    /**
     * Room re-emits the list whenever the purchase_history table changes.
     */
    @Query("SELECT * FROM purchase_history WHERE user_id = :userId AND site_id = :siteId ORDER BY :orderBy")
    abstract fun getPurchaseHistory(userId: String, siteId: String, orderBy: String): Flow<List<PurchaseHistoryEntity>>

    @Query("DELETE FROM purchase_history")
    abstract suspend fun deleteAllPurchaseHistory()

    companion object
}
