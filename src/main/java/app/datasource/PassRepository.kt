/*
 * Streams pass entities matching a PassesQuery as a Flow, given a nullable source.
 */
package app.datasource

import params.PassesQuery
import com.weldaza.fma.core.domain.PassEntity
import kotlinx.coroutines.flow.Flow

interface PassRepository {
    fun findPasses(
        findPassesParam: PassesQuery,
        source: ClientProfileParam?
    ): Flow<List<PassEntity>>
}
