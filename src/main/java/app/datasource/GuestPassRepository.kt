package app.datasource

import params.CategoryRequest
import com.weldaza.fma.core.domain.ProgramSetting
import kotlinx.coroutines.flow.Flow

interface GuestPassRepository {

    /**
     * A null source reads the cache first and falls back to the network when it is empty.
     */
    fun observeGuestPasses(
        params: CategoryRequest,
        source: ClientProfileParam?
    ): Flow<List<ProgramSetting>>

}
