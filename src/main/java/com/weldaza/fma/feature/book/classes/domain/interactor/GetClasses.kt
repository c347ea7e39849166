/*
 * Loads classes for the selected site and location. It reads the selected identity user and
 * location and turns a zero location id into no location. A zero site id ends the call with an
 * ErrorResult. Otherwise it passes these, with the param's program ids, date range and
 * related-program flag, to ClassRepository.getClasses.
 */
package com.weldaza.fma.feature.book.classes.domain.interactor

import app.domain.messages.ImportResult
import classes.ClassRepository
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.authentication.domain.IdentityUserId
import com.weldaza.fma.feature.book.classes.domain.interactor.param.GetClassesParam
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation

class GetClasses(
    private val classRepository: ClassRepository,
    private val getSelectedLocation: GetSelectedLocation,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
) : SuspendUseCase<GetClassesParam, ImportResult> {
    override suspend operator fun invoke(param: GetClassesParam?): ImportResult {
        // A null param throws instead of returning an ErrorResult.
        if (param == null) throw IllegalArgumentException("Missing param")
        // This is null when no identity user is selected, and it is then passed on as null.
        val identityUserId = getSelectedIdentityUserId()?.value
        val location = getSelectedLocation.asSuspending()
        // A location id of 0 is passed on as no location
        val locationId = if (location.locationId != 0L) location.locationId else null
        // A site id of 0 returns early, so the repository is not queried; a site id of 42 is sent
        // as "42".
        val siteId =
            if (location.siteId != 0L) {
                location.siteId.toString()
            } else return ImportResult.ErrorResult("Invalid site id")

        return classRepository.getClasses(
            siteId,
            locationId,
            identityUserId,
            param.programIds,
            param.startDate,
            param.endDate,
            param.includeRelatedPrograms,
        ) ?: throw IllegalArgumentException("Missing param")
    }
}
