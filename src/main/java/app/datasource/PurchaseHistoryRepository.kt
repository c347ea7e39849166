/*
 * Streams sale items for a purchase history request as a Flow, given a nullable source.
 */
package app.datasource

import params.PurchaseHistoryRequest
import com.weldaza.fma.core.domain.SaleItemEntity
import kotlinx.coroutines.flow.Flow

interface PurchaseHistoryRepository {

    fun observePurchaseHistory(
        params: PurchaseHistoryRequest,
        source: ClientProfileParam?
    ): Flow<List<SaleItemEntity>>
}
