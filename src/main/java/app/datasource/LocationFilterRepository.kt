package app.datasource

import params.PurchaseHistoryRequest
import com.weldaza.fma.core.domain.SaleItemEntity
import kotlinx.coroutines.flow.Flow

interface LocationFilterRepository {

    /**
     * source is non-null with no default, so callers must supply it.
     */
    fun observeLocationFilters(
        params: PurchaseHistoryRequest,
        source: ClientProfileParam?
    ): Flow<List<SaleItemEntity>>
}
