/*
 * Combines a remote payment-method service with a local DAO cache, and uses the FetchPolicy to
 * choose between network results, cached rows or a cache-first read. Network reads drop Unknown
 * methods, add an Account balance entry when none came back, sort by name and usually write the
 * result to the cache, whose Flow then re-emits to observers. The refreshAttempted flag is shared
 * by observePaymentMethods and getPaymentMethods. With a null policy, an empty or balance-only
 * cache triggers one network fetch, and the next read clears the flag instead of fetching again.
 */
package com.weldaza.fma.core.data

import app.cache.mapping.PaymentMethodSortMapper
import app.cache.mapping.toEntity
import com.weldaza.fma.core.data.cache.CacheResult
import com.weldaza.fma.core.data.cache.PaymentMethodDao
import com.weldaza.fma.core.data.cache.asCachedResultFlowList
import com.weldaza.fma.core.data.cache.asCachedResultList
import com.weldaza.fma.core.data.cache.entities.SalesPaymentMethodEntity
import com.weldaza.fma.core.domain.WalletPaymentMethod
import com.weldaza.fma.core.domain.mapper.toPaymentMethod
import app.datasource.FetchPolicy
import app.datasource.PaymentMethodRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import params.PaymentMethodSortSpec
import remote.PaymentMethodRemoteService
import app.mapping4.toDomain
import app.mapping4.toPaymentMethod as toDomainPaymentMethod

class PaymentMethodRepositoryImpl(
    private val remotePaymentMethodService: PaymentMethodRemoteService,
    private val cachedPaymentMethodService: PaymentMethodDao,
) : PaymentMethodRepository {

    /**
     * Set by a null-policy network fetch and cleared by the next null-policy read; the other
     * policies never touch it.
     */
    private var refreshAttempted = false

    override suspend fun clearPaymentMethods() {
        cachedPaymentMethodService.deleteAll()
    }

    /**
     * Looks up the cached method for the site and asks the remote service to delete its billing
     * info. The cached row is removed only when that remote call returns true, and the remote
     * result is what gets returned.
     */
    override suspend fun isPaymentMethodValid(uniqueId: String, siteId: Int): Boolean {
        val existing = cachedPaymentMethodService.getPaymentMethods(siteId = siteId).first()
        // first throws NoSuchElementException when no cached method has this id, so the remote
        // call is not made in that case.
        val paymentMethod = existing.first { it.id == uniqueId }
        val deleted = remotePaymentMethodService.deletePaymentMethod(paymentMethod.billingInfoId)
        if (deleted) {
            cachedPaymentMethodService.deleteById(uniqueId)
        }
        return deleted
    }

    override fun observePaymentMethods(
        findPaymentMethodsParam: PaymentMethodSortSpec,
        source: FetchPolicy?
    ): Flow<List<WalletPaymentMethod>> {
        return when (source) {
            is FetchPolicy.Cached -> flow {
                // Fetches from the network and stores to the cache before collecting the cache, so
                // the first cached emission already holds the network data.
                getPaymentMethodsListNetwork(findPaymentMethodsParam, false)
                emitAll(getPaymentMethodsListCache(findPaymentMethodsParam))
            }
            is FetchPolicy.Refresh -> flow {
                // Emits the network list once; with skipCache true, the list is returned without
                // being written to the cache.
                emit(getPaymentMethodsListNetwork(findPaymentMethodsParam, source.skipCache))
            }
            is FetchPolicy.CacheOnly -> getPaymentMethodsListCache(findPaymentMethodsParam)
            // Refresh from the network once when the cache is empty or only holds the account balance
            null -> getPaymentMethodsListCache(findPaymentMethodsParam)
                .onEach { list ->
                    if (!refreshAttempted && (list.isEmpty() || list.isSingleAmountItem())) {
                        // Example: the cache emits an empty list, the flag goes true and the fetch
                        // stores fresh rows. The DAO flow then re-emits, and that emission takes
                        // the else branch, which clears the flag.
                        refreshAttempted = true
                        getPaymentMethodsListNetwork(findPaymentMethodsParam, false)
                    } else {
                        refreshAttempted = false
                    }
                }
        }
    }

    override suspend fun getPaymentMethods(
        findPaymentMethodsParam: PaymentMethodSortSpec,
        source: FetchPolicy?
    ): List<WalletPaymentMethod> {
        return when (source) {
            is FetchPolicy.Cached -> getPaymentMethodsListNetwork(findPaymentMethodsParam, false)
            is FetchPolicy.Refresh -> getPaymentMethodsListNetwork(findPaymentMethodsParam, source.skipCache)
            is FetchPolicy.CacheOnly -> getPaymentMethodsListCacheSuspend(findPaymentMethodsParam)
            null -> {
                val cacheList = getPaymentMethodsListCacheSuspend(findPaymentMethodsParam)
                // Returns the cache when a refresh was already attempted, or when the cache holds
                // more than a lone Account; otherwise it fetches. Repeated empty reads therefore
                // alternate between network and cache.
                if (refreshAttempted || (cacheList.isNotEmpty() && !cacheList.isSingleAmountItem())) {
                    refreshAttempted = false
                    cacheList
                } else {
                    refreshAttempted = true
                    getPaymentMethodsListNetwork(findPaymentMethodsParam, false)
                }
            }
        }
    }

    private fun getPaymentMethodsListCache(findPaymentMethodsParam: PaymentMethodSortSpec): Flow<List<WalletPaymentMethod>> {
        val sortOrder = PaymentMethodSortMapper.toSortOrder(findPaymentMethodsParam)
        return cachedPaymentMethodService
            .getPaymentMethods(
                siteId = sortOrder.siteId,
                orderBy = sortOrder.sortFields
            )
            .asCachedResultFlowList()
            .map { result ->
                when (result) {
                    is CacheResult.Available -> result.result.map { it.toPaymentMethod() }
                    is CacheResult.Unavailable -> emptyList()
                    is CacheResult.Loading -> {
                        // A Loading result deletes every cached row for this site and gives the
                        // collector an empty list.
                        cachedPaymentMethodService.deletePaymentMethodsBySiteId(sortOrder.siteId)
                        emptyList()
                    }
                }
            }
    }

    private suspend fun getPaymentMethodsListCacheSuspend(findPaymentMethodsParam: PaymentMethodSortSpec): List<WalletPaymentMethod> {
        val sortOrder = PaymentMethodSortMapper.toSortOrder(findPaymentMethodsParam)
        val result: CacheResult<*> = cachedPaymentMethodService
            .fetchPaymentMethods(
                siteId = sortOrder.siteId,
                orderBy = sortOrder.sortFields
            )
            .asCachedResultList()

        return when (result) {
            is CacheResult.Available<*> -> (result.result as List<SalesPaymentMethodEntity>).map { it.toPaymentMethod() }
            CacheResult.Loading -> {
                cachedPaymentMethodService.deletePaymentMethodsBySiteId(sortOrder.siteId)
                emptyList()
            }
            CacheResult.Unavailable -> emptyList()
        }
    }

    private suspend fun getPaymentMethodsListNetwork(findPaymentMethodsParam: PaymentMethodSortSpec, skipCache: Boolean): List<WalletPaymentMethod> {
        // Only siteId is used from the mapped value; the sort fields are not sent to the remote
        // service.
        val sortOrder =findPaymentMethodsParam.toDomain()
        val remotePaymentMethods = remotePaymentMethodService
            .getPaymentMethods(sortOrder.siteId)
            .map { it.toDomainPaymentMethod() }
            .filter { it !is WalletPaymentMethod.Unknown }
            .toMutableList()

        // Always expose the account balance as a payment method
        if (remotePaymentMethods.none { it is WalletPaymentMethod.Account }) {
            // A second remote call, made only when the fetched list has no Account entry.
            val accountBalance = remotePaymentMethodService.getAccountBalance(sortOrder.siteId)
            remotePaymentMethods.add(
                WalletPaymentMethod.Account(
                    balance = accountBalance
                )
            )
        }

        // Sorted by mapped site name, so the returned list and the stored list share the
        // PaymentMethodNameComparator order.
        remotePaymentMethods.sortWith(PaymentMethodNameComparator())

        if (!skipCache)
            // Methods whose toEntity returns null are left out of the cache but stay in the
            // returned list.
            cachedPaymentMethodService.storePaymentMethods(
                siteId = findPaymentMethodsParam.siteId,
                paymentMethods = remotePaymentMethods.mapNotNull { it.toEntity() }
            )
        return remotePaymentMethods
    }

    /**
     * True only when the list has exactly one element and it is an Account, meaning the cache
     * holds nothing but the balance entry.
     */
    private fun List<WalletPaymentMethod>.isSingleAmountItem() =
        size == 1 && first() is WalletPaymentMethod.Account
}
