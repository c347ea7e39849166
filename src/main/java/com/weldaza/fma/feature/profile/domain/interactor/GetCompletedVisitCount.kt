/*
 * Emits the user's visit count from the repository as a flow.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import app.datasource.VisitRepository
import app.params5.GetVisitCountParam
import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class GetCompletedVisitCount(
    private val getVisitCountRequestBuilder: GetVisitCountRequestBuilder,
    private val userVisitsRepository: VisitRepository
) : FlowUseCase<GetVisitCountParam?, Int> {

    override operator fun invoke(param: GetVisitCountParam?): Flow<Int> =
        flow {
            // The request is built inside the flow builder, so it runs on each collection rather
            // than when invoke is called.
            val request = getVisitCountRequestBuilder(param)
            // With no request, a single 0 is emitted without querying the repository.
            if (request == null) {
                emit(0)
            } else {
                emitAll(userVisitsRepository.getUserVisitCount(request))
            }
        }
}
