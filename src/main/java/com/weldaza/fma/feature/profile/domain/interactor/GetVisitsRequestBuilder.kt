/*
 * Builds the visit-list query for the selected identity from a GetVisitsParam, or returns null
 * when no selected identity user id exists. It picks a class-visit status filter, then a date
 * window and sort order from the direction, and fills in include flags, owner id and paging
 * defaults.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import lanriria.params.LanriRiaQuery
import com.weldaza.fma.core.data.remote.service.params.LanriRiaStatus
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetOwnerLocations
import com.weldaza.fma.feature.profile.domain.VisitEntityDirection
import owner.GetOwnerId
import app.params5.GetVisitsParam
import java.time.ZonedDateTime

class GetVisitsRequestBuilder(
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val getOwnerId: GetOwnerId,
    private val getWapGlobalSettings: GetOwnerLocations
) : SuspendUseCase<GetVisitsParam, LanriRiaQuery?> {
    override suspend fun invoke(param: GetVisitsParam?): LanriRiaQuery? {

        // With no selected user id, no query is built and neither the owner id nor the locations
        // are loaded.
        val userId = getSelectedIdentityUserId() ?: return null
        
        // signedInOnly true forces IS_SIGNED_IN; otherwise only PREVIOUS consults
        // showSignedInVisitsOnly from loadLocations(), and every other case gets NONE. Example:
        // UPCOMING with signedInOnly false gives NONE without loading locations.
        val status = if (param?.signedInOnly == true) {
            LanriRiaStatus.IS_SIGNED_IN
        } else {
            if (param?.direction == VisitEntityDirection.PREVIOUS) {
                if (getWapGlobalSettings.loadLocations().showSignedInVisitsOnly) {
                    LanriRiaStatus.IS_SIGNED_IN
                } else {
                    LanriRiaStatus.NONE
                }
            } else {
                LanriRiaStatus.NONE
            }
        }

        val afterDate: ZonedDateTime?
        val beforeDate: ZonedDateTime?
        val isAscending: Boolean

        // UPCOMING ignores param.after and param.ascending: the window opens at the current UTC
        // instant, has no upper bound and is always ascending.
        if (param?.direction == VisitEntityDirection.UPCOMING) {
            // For upcoming: sort ascending by afterDateInUtc (start date)
            afterDate = java.time.ZonedDateTime.now().withZoneSameInstant(java.time.ZoneOffset.UTC)
            beforeDate = null
            isAscending = true
        } else if (param?.direction == VisitEntityDirection.PREVIOUS) {
            // For previous: the default endDate is UTC now
            afterDate = param.after
            // PREVIOUS caps the window at the current UTC instant, keeps the caller's lower bound
            // (possibly null) and sorts descending unless ascending is given.
            beforeDate = java.time.ZonedDateTime.now().withZoneSameInstant(java.time.ZoneOffset.UTC)
            isAscending = param.ascending ?: false
        } else {
            // Fallback
            afterDate = param?.after
            beforeDate = null
            isAscending = param?.ascending ?: false
        }

        // A null param sends null include flags, page 1 and page size 7.
        return LanriRiaQuery(
            userId = userId.value,
            includeWaitlist = param?.includeWaitlist,
            includeEnrollments = param?.includeEnrollments,
            includeAppointments = param?.includeAppointments,
            includeClasses = param?.includeClasses,
            includeGuestVisits = param?.includeGuestVisits,
            ownerId = getOwnerId(),
            beforeDateInUtc = beforeDate,
            afterDateInUtc = afterDate,
            page = param?.page ?: 1,
            pageSize = param?.pageSize ?: 7,
            ascending = isAscending,
            classVisitsStatus = status
        )
    }
}
