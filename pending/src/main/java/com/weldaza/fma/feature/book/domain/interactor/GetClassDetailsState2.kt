/*
 * Builds a flow of class detail screen data by joining the cached class details with that class's
 * payment status and stamping the status onto the class entity. Each combined value is also passed
 * to the navigation handler as a side effect before it is emitted. Null class values are dropped,
 * while a null or failed payment status becomes UNKNOWN so the screen still gets data.
 */
package com.weldaza.fma.feature.book.domain.interactor

import com.weldaza.fma.core.domain.ClassPaymentStatusType
import com.weldaza.fma.core.domain.FlowUseCase
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import com.weldaza.fma.core.domain.mapper.withPaymentStatus
import com.weldaza.fma.feature.book.presentation.ClassDetailData
import com.weldaza.fma.feature.navigation.domain.interactor.BookNavigationHandler
import app.datasource.ClassRepository
import app.datasource.FetchPolicy
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import params.GetClassDetailsStateParam

/**
 * Retrieves the screen data for a specific class identified by [GetClassDetailsStateParam]
 * and hands each result to [selectClass].
 */
class GetClassDetailsState2(
    private val classRepositoryLegacy: ClassRepository,
    private val selectClass: BookNavigationHandler,
) : FlowUseCase<GetClassDetailsStateParam, ClassDetailData> {
    override fun invoke(param: GetClassDetailsStateParam?): Flow<ClassDetailData> {
        // A null param throws IllegalArgumentException right away in invoke, before any flow is
        // built or collected.
        return param?.let {
            // Null class emissions are filtered out, so nothing reaches combine until the
            // repository yields an actual class.
            val classFlow = classRepositoryLegacy.fetchClassDetails(it.classId, it.siteId, FetchPolicy.Cached).filterNotNull()
            // An upstream error emits UNKNOWN once and completes this flow instead of failing the
            // combined one; combine then keeps pairing later class updates with that last status.
            val paymentStatusFlow = classRepositoryLegacy.fetchClassPaymentStatus(it.classId, it.siteId, FetchPolicy.Cached)
                .map { status -> status ?: ClassPaymentStatusType.UNKNOWN }
                .catch { emit(ClassPaymentStatusType.UNKNOWN) }

            // combine waits for a first value from both flows, then emits again whenever either
            // one changes, pairing it with the latest value of the other.
            combine(classFlow, paymentStatusFlow) { classEntity, paymentStatus ->
                val updatedClass = classEntity.withPaymentStatus(paymentStatus)
                // handle runs once per combined emission while the flow is collected, not when
                // invoke returns.
                ClassDetailData(
                    classEntity = updatedClass,
                    paymentStatus = paymentStatus
                ).also { data -> selectClass.handle(data) }
            }
        } ?: throw IllegalArgumentException()
    }
}
