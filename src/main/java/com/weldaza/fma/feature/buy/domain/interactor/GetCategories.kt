/*
 * Use case that streams program settings for a category request from the guest pass repository.
 */
package com.weldaza.fma.feature.buy.domain.interactor

import app.datasource.FetchPolicy
import app.datasource.GuestPassRepository
import params.CategoryRequest
import com.weldaza.fma.core.domain.ProgramSetting
import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.Flow

class GetCategories(
    private val pointOfSaleRepository: GuestPassRepository,
) : FlowUseCase<CategoryRequest?, List<ProgramSetting>> {
    override operator fun invoke(param: CategoryRequest?): Flow<List<ProgramSetting>> {
        // A null param throws IllegalArgumentException as soon as invoke is called, before any
        // flow exists.
        if (param != null) {
            // When forceRefresh is set, Cached is passed; otherwise a null source leaves the
            // choice to the repository.
            return pointOfSaleRepository.observeGuestPasses(
                params = param,
                source = if (param.forceRefresh) FetchPolicy.Cached else null
            )
        } else {
            throw IllegalArgumentException()
        }
    }
}
