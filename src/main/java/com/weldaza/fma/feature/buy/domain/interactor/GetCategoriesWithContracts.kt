/*
 * Use case that builds a category request for the selected gym and passes on every list the
 * GetCategories use case emits, unchanged and in order.
 */
package com.weldaza.fma.feature.buy.domain.interactor

import app.categories.GetCategoriesWithContractsParam
import params.CategoryRequest
import com.weldaza.fma.core.domain.ProgramSetting
import com.weldaza.fma.core.domain.ServiceCategorySortOrderEntity
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedGymId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class GetCategoriesWithContracts(
    private val getSelectedGymId: GetSelectedGymId,
    private val getCategories: GetCategories
) : FlowUseCase<GetCategoriesWithContractsParam?, List<ProgramSetting>> {
    override fun invoke(param: GetCategoriesWithContractsParam?): Flow<List<ProgramSetting>> =
        flow {
            // A null param means no forced refresh.
            val forceRefresh = param?.forceRefresh ?: false
            // Because the flow is cold, the gym id is read each time the flow is collected, not
            // when invoke is called.
            val gymId = getSelectedGymId.getGymId()
            val request = CategoryRequest(
                gymId,
                forceRefresh,
                listOf(ServiceCategorySortOrderEntity.NAME to true)
            )
            // The request is never null, so GetCategories cannot throw its null-param exception
            // here.
            val categoriesFlow = getCategories(request)
            categoriesFlow.collect { result ->
                emit(result)
            }
        }
}
