/*
 * Fetches gender option entities in one suspend call, shaped by a sort spec and a nullable source.
 */
package app.datasource

import params.GenderOptionSortSpec
import com.weldaza.fma.core.domain.GenderOptionEntity

interface ItemRepository {
    suspend fun getItems(
        param: GenderOptionSortSpec,
        source: ClientProfileParam?
    ): List<GenderOptionEntity>
}
