package app.datasource

import params.CategoryRequest
import com.weldaza.fma.core.domain.ProgramSetting
import kotlinx.coroutines.flow.Flow

interface GuestPassRepository {

    /**
     * source is required here and cannot be null.
     */
    fun observeGuestPasses(
        params: CategoryRequest,
        source: ClientProfileParam
    ): Flow<List<ProgramSetting>>

}
