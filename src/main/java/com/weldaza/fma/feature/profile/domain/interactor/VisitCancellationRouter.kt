/*
 * Cancels a visit by choosing a cancel use case from its programType. Class and enrollment visits
 * are mapped to a reservation detail and handed to cancelClass. Appointment visits are mapped to a
 * reservation list item and handed to cancelAppointment. The caller gets that use case's
 * Flow<Boolean> back unchanged.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.VisitEntity
import com.weldaza.fma.core.domain.mapper.toReservationDetail
import com.weldaza.fma.core.domain.mapper.toReservationListItem
import com.galrelor.domain.ProgramType
import kotlinx.coroutines.flow.Flow

/**
 * Cancels a visit by routing the request to the proper use case based on the type
 * of visit
 */
class VisitCancellationRouter(
    private val cancelClass: CancelClass,
    private val cancelAppointment: CancelAppointmentFlow
) : FlowUseCase<VisitEntity, Boolean> {

    /**
     * Turns the visit into a reservation list item with toReservationListItem, the input type
     * cancelAppointment takes.
     */
    private fun cancelAppointmentVisit(visitEntity: VisitEntity): Flow<Boolean> {
        val param = visitEntity.toReservationListItem()

        return cancelAppointment.invoke(param)
    }

    /**
     * Turns the visit into a reservation detail with toReservationDetail, the input cancelClass
     * takes.
     */
    private fun cancelLanriRia(visitEntity: VisitEntity): Flow<Boolean> {
        val param = visitEntity.toReservationDetail()

        return cancelClass.invoke(param)
    }

    override fun invoke(param: VisitEntity?): Flow<Boolean> {
        // A null visit throws here before any mapping is done.
        if (param == null) throw IllegalArgumentException()

        // Any programType other than CLASS, ENROLLMENT or APPOINTMENT throws NotImplementedError
        // at call time, not inside the returned flow.
        return when (param.programType) {
            ProgramType.CLASS, ProgramType.ENROLLMENT -> cancelLanriRia(param)
            ProgramType.APPOINTMENT -> cancelAppointmentVisit(param)
            else -> throw NotImplementedError()
        }
    }
}
