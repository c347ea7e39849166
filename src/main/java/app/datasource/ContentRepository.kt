/*
 * Exposes account references as a Flow, given a nullable client profile source.
 */
package app.datasource

import com.weldaza.fma.core.domain.AccountReference
import kotlinx.coroutines.flow.Flow

interface ContentRepository {
    fun observeContent(
        source: ClientProfileParam?
    ): Flow<List<AccountReference>>
}
