/*
 * Books the selected identity user into a class, or onto its waitlist, at the selected location.
 * It then clears the user visit repository so later reads do not reuse visits from before the
 * booking.
 */
package com.weldaza.fma.feature.book.domain.interactor

import classes.ClassRepository
import app.params3.AddClientToClassParam
import com.weldaza.fma.core.domain.SuspendUseCase
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocationSubscriberId
import app.datasource.UserVisitRepository

class AddClientToClass(
    private val getSelectedLocationSubscriberId: GetSelectedLocationSubscriberId,
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val classRepo: ClassRepository,
    private val homeModuleRepo: UserVisitRepository
) : SuspendUseCase<AddClientToClassParam, Unit> {
    override suspend fun invoke(param: AddClientToClassParam?) {
        if (param == null) throw IllegalArgumentException("Missing param")
        // The user id check runs while the arguments are built. With no selected user the call
        // throws IllegalArgumentException and no client is added.
        classRepo.addClient(
            siteId = getSelectedLocationSubscriberId.getSubscriberId().rawValue,
            userId = getSelectedIdentityUserId()?.value ?: throw IllegalArgumentException("Missing userId"),
            classId = param.classId,
            waitlist = param.isWaitlist
        )
        homeModuleRepo.clear()
    }
}
