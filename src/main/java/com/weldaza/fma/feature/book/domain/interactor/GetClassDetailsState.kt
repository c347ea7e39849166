/*
 * Produces a flow of class detail screen data that joins the cached class with its payment status
 * and stamps that status onto the class entity. Each emission is a plain mapping with no side
 * effects, unlike the variant that also hands every result to the navigation handler.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.core.domain.ClassPaymentStatusType
import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import com.weldaza.fma.core.domain.mapper.withPaymentStatus
import com.weldaza.fma.feature.book.presentation.ClassDetailData
import app.datasource.ClassRepository
import app.datasource.FetchPolicy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import params.GetClassDetailsStateParam

/**
 * Retrieves the screen data for a specific class identified by [GetClassDetailsStateParam].
 */
class GetClassDetailsState(
    private val classRepositoryLegacy: ClassRepository,
) : FlowUseCase<GetClassDetailsStateParam, ClassDetailData> {
    override fun invoke(param: GetClassDetailsStateParam?): Flow<ClassDetailData> {
        return param?.let {
            // filterNotNull holds back output until a real class arrives.
            val classFlow = classRepositoryLegacy.fetchClassDetails(it.classId, it.siteId, FetchPolicy.Cached).filterNotNull()
            // A null status or any error from this flow turns into UNKNOWN, so a payment lookup
            // failure never cancels the class details.
            val paymentStatusFlow = classRepositoryLegacy.fetchClassPaymentStatus(it.classId, it.siteId, FetchPolicy.Cached)
                .map { status -> status ?: ClassPaymentStatusType.UNKNOWN }
                .catch { emit(ClassPaymentStatusType.UNKNOWN) }

            // A new value is emitted whenever either source emits, once both have emitted at least
            // once; for example, a later class update reuses the most recent status.
            combine(classFlow, paymentStatusFlow) { classEntity, paymentStatus ->
                val updatedClass = classEntity.withPaymentStatus(paymentStatus)
                ClassDetailData(
                    classEntity = updatedClass,
                    paymentStatus = paymentStatus
                )
            }
        } ?: throw IllegalArgumentException()
    }
}
