/*
 * Emits the latest sales for the selected identity user at the selected location, covering about
 * the last 90 days and ordered by sale date. The subscriber id flow and the identity user id flow
 * are combined into pairs. Through flatMapLatest, each new pair cancels the previous repository
 * observation and starts a new one. With no identity user selected, an empty list is emitted and
 * the repository is not queried.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.datasource.FetchPolicy
import app.datasource.PurchaseHistoryRepository
import params.PurchaseHistoryRequest
import com.weldaza.fma.core.domain.PurchaseHistorySortOrderEntity
import com.weldaza.fma.core.domain.SaleItemEntity
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf

class GetPurchaseHistory(
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val purchaseHistoryRepository: PurchaseHistoryRepository
) : FlowUseCase<Boolean?, List<SaleItemEntity>> {

    override fun invoke(fetchNext: Boolean?): Flow<List<SaleItemEntity>> {
        // Get sales from the last 90 days
        val initialTime = Date().time - TimeUnit.DAYS.toMillis(90L)
        val orderBy = listOf(
            PurchaseHistorySortOrderEntity.SALE_DATE to false
        )
        // Both null and false mean no forced update; only an explicit true does.
        val shouldForceUpdate = fetchNext == true
        return combine(
            getSelectedLocationSubscriberId(),
            getSelectedIdentityUserId.asFlow()
        ) { subscriberId, identityUserId -> subscriberId to identityUserId }.flatMapLatest { (subscriberId, identityUserId) ->
            return@flatMapLatest if (identityUserId != null) {
                // A new request is built for every subscriber and user pair, combining the raw
                // subscriber value, the fixed start date and a fresh end date.
                val request = PurchaseHistoryRequest(
                    identityUserId,
                    subscriberId.rawValue,
                    Date(initialTime),
                    Date(),
                    1,
                    10,
                    orderBy
                )
                // FetchPolicy.Cached is passed only when shouldForceUpdate is true; otherwise null
                // is passed and the repository picks the policy.
                purchaseHistoryRepository.observePurchaseHistory(
                    request,
                    if (shouldForceUpdate) FetchPolicy.Cached else null
                )
            } else {
                // A single empty list keeps downstream collectors emitting while no identity user
                // is set.
                flowOf(emptyList())
            }
        }
    }
}
