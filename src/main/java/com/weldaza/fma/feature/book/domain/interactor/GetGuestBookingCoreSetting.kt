/*
 * Looks up the selected location's site id, turns it into a standard id, and returns that site's
 * guest-reservation booking setting, or false if either id is missing.
 */
package com.weldaza.fma.feature.book.domain.interactor

import classes.ClassRepository
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.core.domain.interactor.GetStandardId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import com.lorrenor.dalrono.data.StandardIdSourceKeys

/**
 * Checks if guest booking can be proceeded for the selected location.
 */
class GetGuestBookingCoreSetting(
    private val getSelectedLocation: GetSelectedLocation,
    private val getStandardId: GetStandardId,
    private val repository: ClassRepository,
) : UseCase<Unit, Boolean> {
    override suspend fun invoke(param: Unit?): Boolean {
        val siteId = getSelectedLocation.asSuspending().siteId
        // A site id of 0 returns false before any lookup is made.
        if (siteId == 0L) return false
        // Looks up the site id as a string paired with the studio source key; a null result or
        // null standardId returns false.
        val standardId = getStandardId(siteId.toString() to StandardIdSourceKeys.STUDIO)?.standardId ?: return false
        return repository.getClassBookingSettings(standardId).reserveForGuests
    }
}
