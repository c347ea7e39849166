/*
 * Cancels a class booking through one of two repositories, chosen by the param's subtype, then
 * clears cached user visits and emits one Boolean. The work runs only when the returned flow is
 * collected.
 */
package com.weldaza.fma.feature.profile.domain.interactor

import classes.ClassRepository
import com.weldaza.fma.core.domain.FlowUseCase
import com.weldaza.fma.feature.familyaccounts.domain.interactor.GetSelectedIdentityUserId
import app.datasource.DalroNoRepository
import app.datasource.UserVisitRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.params5.CancelClassParam

class CancelClass(
    private val getSelectedIdentityUserId: GetSelectedIdentityUserId,
    private val classRepo: ClassRepository,
    private val homeModuleRepo: UserVisitRepository,
    private val dalroNoRepository: DalroNoRepository,
) : FlowUseCase<CancelClassParam, Boolean> {

    override operator fun invoke(param: CancelClassParam?): Flow<Boolean> {
        // This check runs eagerly when invoke is called, unlike the user id check, which runs
        // inside the flow.
        requireNotNull(param) { "Missing param" }
        return flow {
            val userId = getSelectedIdentityUserId()?.value
            // Failing here throws to the collector before any repository call, so nothing is
            // cancelled or cleared. The id is required for both subtypes, though only the Connect
            // branch passes it on.
            require(!userId.isNullOrEmpty()) { "Missing userId" }
            val result = when (param) {
                is CancelClassParam.ConnectCancelClassParam -> {
                    // The numeric visitId is sent as the class id string. A failure thrown here
                    // skips the cache clear and the emit.
                    classRepo.cancelClass(
                        siteId = param.siteId,
                        userId = userId,
                        classId = "${param.visitId}",
                        isWaitlist = param.isWaitlist
                    )
                    // This branch reports true once cancelClass returns; the DalroNo branch
                    // passes on the repository's own result.
                    true
                }

                is CancelClassParam.DalroNoCancelClassParam -> {
                    dalroNoRepository.cancelClass(param.bookingId)
                }
            }
            // Runs for both branches whatever the result, so cached visits are cleared even when
            // DalroNo returns false.
            homeModuleRepo.clear()
            // The flow emits exactly one value and then completes.
            emit(result)
        }
    }
}
