/*
 * Produces a stream of visit milestones: total visit count, first visit date, and the counts for
 * this month and this week. DevelopmentFlags.CLIENT_STATISTICS_API picks the source. When it is
 * on, the total and first date come from accomplishments, and only classes-only accounts also get
 * month and week counts. When it is off, four flows are combined: a one-item page of signed-in
 * class visits, whose first result supplies the first date, plus the all-time, month and week
 * counts.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.flags.DevelopmentFlags
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import com.weldaza.fma.util.startOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import app.params5.GetVisitCountParam
import app.params5.GetVisitsParam

class GetMilestoneVisits(
    private val getPreviousVisitsAll: GetPreviousVisits,
    private val getPreviousVisitCountAll: GetCompletedVisitCount,
    private val getPreviousVisitCountThisMonth: GetCompletedVisitCount,
    private val getPreviousVisitCountThisWeek: GetCompletedVisitCount,
    private val getAccomplishments: GetAccomplishments,
) : FlowUseCase<GetVisitsParam, MilestoneVisitResponse> {

    /**
     * Only the first result of this one-item page is read, to supply the first visit date.
     */
    private val visitQuery = GetVisitsParam(
        pageSize = 1,
        page = 1,
        includeWaitlist = false,
        includeEnrollments = false,
        includeAppointments = false,
        includeClasses = true,
        direction = VisitEntityDirection.PREVIOUS,
        signedInOnly = true,
        ascending = true,
    )

    private val allTimeRange = GetVisitCountParam()
    /**
     * The month start is computed once, when the object is built, as midnight on the 1st of the
     * current month in the system zone. An instance kept across a month boundary keeps the earlier
     * start.
     */
    private val thisMonthRange = GetVisitCountParam(LocalDate.now().withDayOfMonth(1).atStartOfDay(ZoneId.systemDefault()))
    /**
     * The week start also comes from startOfWeek and is fixed at construction, at midnight in the
     * system zone.
     */
    private val thisWeekRange = GetVisitCountParam(LocalDate.now().startOfWeek().atStartOfDay(ZoneId.systemDefault()))

    /**
     * The param argument is never read, so the fixed queries above are always used.
     */
    override fun invoke(param: GetVisitsParam?): Flow<MilestoneVisitResponse> = flow {
        if (DevelopmentFlags.CLIENT_STATISTICS_API.isEnabled()) {
            // The nested collect suspends until both period-count flows finish, so a later
            // accomplishments emission is handled only after that.
            getAccomplishments().collect { accomplishments ->
                if (accomplishments.isClassesOnly) {
                    // classes-only
                    combine(
                        getPreviousVisitCountThisMonth(thisMonthRange),
                        getPreviousVisitCountThisWeek(thisWeekRange),
                    ) { vm, vw ->
                        MilestoneVisitResponse(
                            totalVisitCount = accomplishments.visitCount,
                            firstVisitDate = accomplishments.firstVisitDate,
                            visitCountThisMonth = vm,
                            visitCountThisWeek = vw,
                        )
                    }.collect {
                        emit(it)
                    }
                } else {
                    // Accounts that are not classes-only get null month and week counts.
                    emit(
                        MilestoneVisitResponse(
                            totalVisitCount = accomplishments.visitCount,
                            firstVisitDate = accomplishments.firstVisitDate,
                            visitCountThisMonth = null,
                            visitCountThisWeek = null,
                        ),
                    )
                }
            }
        } else {
            // combine emits nothing until all four flows have emitted once. After that it emits on
            // any update, using the latest values.
            combine(
                getPreviousVisitsAll(visitQuery),
                getPreviousVisitCountAll(allTimeRange),
                getPreviousVisitCountThisMonth(thisMonthRange),
                getPreviousVisitCountThisWeek(thisWeekRange),
            ) { v, va, vm, vw ->
                MilestoneVisitResponse(
                    totalVisitCount = va,
                    firstVisitDate = v.results.firstOrNull()?.dateTime?.date,
                    visitCountThisMonth = vm,
                    visitCountThisWeek = vw,
                    )
            }.collect {
                emit(it)
            }
        }
    }
}
