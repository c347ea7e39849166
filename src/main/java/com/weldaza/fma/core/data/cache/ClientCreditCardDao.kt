package com.weldaza.fma.core.data.cache

import androidx.room.Dao
import androidx.room.Query
import app.cache.mapping.CreditCardMapper
import com.weldaza.fma.core.data.cache.entities.CachedClientCreditCard
import com.weldaza.fma.model.ClientCreditCard

/**
 * Data Access Object (DAO) for accessing cached credit card data of a client.
 *
 * This class provides methods for inserting, retrieving, and deleting cached credit card
 * information in a Room database. It extends the [BaseDao] to inherit generic database operations.
 */
@Dao
abstract class ClientCreditCardDao : BaseDao<CachedClientCreditCard>() {
    private val tableName = TABLE_NAME

    /**
     * Inserts or updates a client credit card entry in the local cache.
     *
     * @param siteId The site identifier.
     * @param clientId The client identifier.
     * @param creditCard The credit card data to cache.
     */
    suspend fun insertCreditCard(siteId: String, clientId: String, creditCard: ClientCreditCard) {
        // The mapper attaches siteId and clientId to the entity, and getCreditCard later filters
        // on that pair.
        upsert(CreditCardMapper.toCreditCardEntity(creditCard, siteId, clientId))
    }

    /**
     * Retrieves cached credit card data for a specific client at a specific site.
     *
     * @param siteId The site identifier to retrieve credit card data from.
     * @param clientId The client identifier whose credit card data should be retrieved.
     * @return The cached credit card data for the specified client and site, or null if not found.
     */
    @Query("SELECT * FROM $TABLE_NAME WHERE site_id = :siteId AND client_id = :clientId LIMIT 1")
    abstract suspend fun getCreditCard(siteId: String, clientId: String): CachedClientCreditCard?

    /**
     * Removes all cached client credit card entries from the local cache.
     */
    @Query("DELETE FROM $TABLE_NAME")
    abstract suspend fun deleteAll()

    companion object {
        // This must be a compile-time constant because the @Query strings embed it. It must also
        // equal the table name of CachedClientCreditCard.
        private const val TABLE_NAME = "client_credit_card"
    }
}
