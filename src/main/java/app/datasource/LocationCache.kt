/*
 * Caches a list of location entities that can be set, observed as a Flow, read once or cleared.
 */
package app.datasource

import com.weldaza.fma.core.domain.WapLocationEntity
import kotlinx.coroutines.flow.Flow

interface LocationCache {

    fun observeLocations(): Flow<List<WapLocationEntity>>

    fun setLocations(locations: List<WapLocationEntity>)

    /**
     * The nullable return type lets a missing cache be told apart from an empty list.
     */
    suspend fun getCachedLocations(): List<WapLocationEntity>?

    fun clear()

}
