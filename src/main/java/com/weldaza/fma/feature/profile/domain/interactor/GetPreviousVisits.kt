/*
 * Turns an optional visits parameter into a query through the injected builder, then streams the
 * repository's paged visit results. When the builder returns null, the flow emits a single page
 * built from 0 and an empty list and never calls the repository.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.datasource.VisitRepository
import app.params5.GetVisitsParam
import com.weldaza.fma.core.domain.PageEntity
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.VisitEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class GetPreviousVisits(
    private val getPreviousVisitsRequestBuilder: GetVisitsRequestBuilder,
    private val userVisitsRepository: VisitRepository
) : FlowUseCase<GetVisitsParam, PageEntity<VisitEntity>> {

    override operator fun invoke(param: GetVisitsParam?): Flow<PageEntity<VisitEntity>> = flow {
        val classQuery = getPreviousVisitsRequestBuilder(param) ?: run {
            emit(PageEntity(0, emptyList()))
            // Returning from the flow builder ends the flow right after the empty page, so
            // collectors get exactly one emission in this case.
            return@flow
        }

        emitAll(userVisitsRepository.getUserVisits(classQuery))
    }

}
