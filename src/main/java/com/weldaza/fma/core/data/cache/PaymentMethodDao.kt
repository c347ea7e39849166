package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction

import com.weldaza.fma.core.data.cache.entities.PaymentMethodEntity

import kotlin.Pair

import kotlinx.coroutines.flow.Flow

@Dao
abstract class PaymentMethodDao : BaseDao<PaymentMethodEntity>() {
    private val tableName = "payment_method"

    /**
     * Observes all payment methods for the given [siteId] (plus site-agnostic methods with site_id = 0)
     * with flexible ordering.
     *
     * @param siteId The site identifier
     * @param orderBy List of column to direction pairs.
     */
    fun getPaymentMethods(
        siteId: Int,
        orderBy: List<Pair<String, Boolean>> = emptyList()
    ): Flow<List<PaymentMethodEntity>> = queryAsFlow(
        RawSqlQuery(
            "SELECT * FROM $tableName WHERE site_id = (?) OR site_id = 0 ${orderBy.toOrderByClause()}",
            arrayOf(siteId)
        )
    )

    /**
     * Fetches payment methods for a specific site and site-agnostic methods (site_id = 0)
     * with flexible ordering.
     *
     * @param siteId The site identifier
     * @param orderBy List of column to direction pairs.
     */
    suspend fun fetchPaymentMethods(
        siteId: Int,
        orderBy: List<Pair<String, Boolean>>
    ): List<PaymentMethodEntity> = queryAsList(
        RawSqlQuery(
            "SELECT * FROM $tableName WHERE site_id = (?) OR site_id = 0 ${orderBy.toOrderByClause()}",
            arrayOf(siteId)
        )
    )

    /**
     * Delete all payment methods for a specific site and site-agnostic methods (site_id = 0).
     */
    suspend fun deletePaymentMethodsBySiteId(siteId: Int) =
        countRows(
            RawSqlQuery(
                "DELETE FROM $tableName WHERE site_id = (?) OR site_id = 0",
                arrayOf(siteId)
            )
        )

    /**
     * Store payment methods, replacing any existing entries.
     * This method atomically deletes existing payment methods for the site and
     * site-agnostic methods (site_id = 0) before inserting new ones.
     */
    @Transaction
    open suspend fun storePaymentMethods(
        siteId: Int,
        paymentMethods: List<PaymentMethodEntity>
    ) {
        // The delete runs first inside the transaction, so a failed insert rolls it back too.
        // Site-agnostic rows (site_id = 0) are removed as well and survive only if they are in the
        // new list. An empty list leaves none.
        deletePaymentMethodsBySiteId(siteId)
        paymentMethods.forEach { insert(it) }
    }

    /**
     * Returns the number of rows deleted, or 0 when no id matches.
     */
    @Query("DELETE FROM payment_method WHERE payment_method.id=:id")
    abstract suspend fun deleteById(id: String): Int

    /**
     * A raw query names no table Room can read, so observedEntities is what makes the Flow re-emit
     * when payment_method changes.
     */
    @RawQuery(observedEntities = [PaymentMethodEntity::class])
    protected abstract fun queryAsFlow(sql: RawSqlQuery): Flow<List<PaymentMethodEntity>>

    @RawQuery(observedEntities = [PaymentMethodEntity::class])
    protected abstract suspend fun queryAsList(sql: RawSqlQuery): List<PaymentMethodEntity>

    @RawQuery(observedEntities = [PaymentMethodEntity::class])
    protected abstract suspend fun countRows(sql: RawSqlQuery): Int

    /**
     * Clears every site, including site_id = 0 rows.
     */
    @Query(value = "DELETE FROM payment_method")
    abstract suspend fun deleteAll()

    companion object {
    }
}
