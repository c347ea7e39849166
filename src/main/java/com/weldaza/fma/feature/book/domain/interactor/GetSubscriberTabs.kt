/*
 * Builds the flow of booking tabs shown for the selected location, driven by the gym settings
 * flow. For each settings value, it either asks the repository for the subscriber's configured
 * tabs when enableSubscriberTabsManagement is on, or emits one fixed list of four default tabs.
 * Both paths drop tabs whose category flag is off and sort by order. Because flatMapConcat is
 * used, each settings value's inner flow is collected to completion before the next settings value
 * is handled.
 */
package com.weldaza.fma.feature.book.domain.interactor

import app.datasource.FetchPolicy
import app.datasource.SubscriberTabRepository
import app.params3.GetSubscriberTabsParam
import params.SubscriberTabSortSpec
import com.weldaza.fma.core.domain.Tab
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.core.domain.WapLocationSettingsEntity
import com.weldaza.fma.core.domain.mapper.toNegatedDelta
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import com.weldaza.fma.feature.profile.domain.interactor.GetGymSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class GetSubscriberTabs(
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val subscriberTabRepository: SubscriberTabRepository,
    private val getGymSettings: GetGymSettings
) : FlowUseCase<GetSubscriberTabsParam, List<Tab>> {

    /**
     * Keeps only the defaults whose category flag is on, then sorts ascending by order; with only
     * enableClasses and enableEnrollments true, two tabs remain. The else branch drops any other
     * Tab subtype.
     */
    private fun getTabs(gymSettings: WapLocationSettingsEntity): List<Tab> {
        return listOf(
            Tab.TabClasses.default,
            Tab.TabAppointments.default,
            Tab.TabEnrollments.default,
            Tab.TabSingleDayEnrollments.default,
        ).filter {
            when (it) {
                is Tab.TabClasses -> gymSettings.enableClasses
                is Tab.TabAppointments -> gymSettings.enableAppointments
                is Tab.TabEnrollments -> gymSettings.enableEnrollments
                is Tab.TabSingleDayEnrollments -> gymSettings.enableSingleDayEnrollments
                else -> false
            }
        }.sortedWith { o1, o2 -> compareValues(o1.order, o2.order) }
    }

    /**
     * Cold flow: the selected subscriber id is read only when collected, and each repository
     * emission is re-filtered against the same settings.
     */
    private fun getNetworkTabs(
        gymSettings: WapLocationSettingsEntity,
        param: GetSubscriberTabsParam
    ): Flow<List<Tab>> = flow {
        val sortSpec = SubscriberTabSortSpec(
            containingSubscriberId = getSelectedLocationSubscriberId.getSubscriberId().toLong(),
            includeAvailableSubscriberTabs = true,
            sortOrder = param.sortOrder
        )
        // Forwards every repository emission, so a cached and a later result can both reach the
        // caller.
        emitAll(
            subscriberTabRepository.getSubscriberTabs(sortSpec, if (param.refresh) FetchPolicy.Cached else null)
                .map { filterNetworkTabs(it, gymSettings) }
        )
    }

    /**
     * For each category, uses the server tabs with non-empty groupIds when that category's
     * subscriber-tabs flag is on, otherwise a single default tab for it.
     */
    private fun filterNetworkTabs(tabs: List<Tab>, gymSettings: WapLocationSettingsEntity) : List<Tab> {
        val appointments = if (gymSettings.enableSubscriberTabsAppointments) {
            tabs.filterIsInstance<Tab.TabAppointments>().filter { it.groupIds.isNotEmpty() }
        } else {
            listOf(Tab.TabAppointments.default)
        }
        val classes = if (gymSettings.enableSubscriberTabsClasses) {
            tabs.filterIsInstance<Tab.TabClasses>().filter { it.groupIds.isNotEmpty() }
        } else {
            listOf(Tab.TabClasses.default)
        }
        val enrollments: List<Tab> = if (gymSettings.enableSubscriberTabsEnrollments) {
            // Each kept enrollment tab may add a second tab from toNegatedDelta; mapNotNull drops
            // those that give null.
            tabs.filterIsInstance<Tab.TabEnrollments>().filter { it.groupIds.isNotEmpty() }.let { normalEnrollments ->
                normalEnrollments + normalEnrollments.mapNotNull { it.toNegatedDelta() }
            }
        } else {
            // With the enrollments flag off, both enrollment defaults are used, so single-day
            // enrollments still get a tab.
            listOf(Tab.TabSingleDayEnrollments.default, Tab.TabEnrollments.default)
        }
        return (classes + appointments + enrollments)
            .filter {
                // Single-day tabs have their id negated before the deny-list check: one with id -5
                // is removed when the list holds 5.
                !gymSettings.mboTabsDenyList.contains(
                    if (it is Tab.TabSingleDayEnrollments) -it.id else it.id
                )
            }
            .filter {
                // Category flags are applied after the server lists, so a disabled category is
                // dropped even when the server returned tabs for it.
                when(it) {
                    is Tab.TabAppointments -> gymSettings.enableAppointments
                    is Tab.TabClasses -> gymSettings.enableClasses
                    is Tab.TabEnrollments -> gymSettings.enableEnrollments
                    is Tab.TabSingleDayEnrollments -> gymSettings.enableSingleDayEnrollments
                    else -> false
                }
            }
            .sortedWith { o1, o2 -> compareValues(o1.order, o2.order) }
    }

    /**
     * A null param throws IllegalArgumentException at call time, before any flow is built.
     */
    override operator fun invoke(param: GetSubscriberTabsParam?): Flow<List<Tab>> {
        return param?.let { safeParam ->
            getGymSettings().flatMapConcat {
                if (it.enableSubscriberTabsManagement) {
                    getNetworkTabs(it, safeParam)
                } else {
                    flowOf(getTabs(it))
                }
            }
        } ?: throw IllegalArgumentException()
    }
}
