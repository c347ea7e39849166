/*
 * Use case that awaits the selected location, then asks the repository for staff at that site as a
 * single request.
 */
package com.weldaza.fma.feature.staff.domain.interactor

import app.datasource.StaffRepository
import com.weldaza.fma.core.domain.UseCase
import com.weldaza.fma.feature.location.domain.interactor.GetSelectedLocation
import staff.state.StaffState

class GetAllStaff(
    private val staffRepository: StaffRepository,
    private val getSelectedLocation: GetSelectedLocation
) : UseCase<Unit, StaffState> {

    override suspend fun invoke(param: Unit?): StaffState {
        return getSelectedLocation.asSuspending().let { selectedLocation ->
            staffRepository.fetchAllStaff(
                siteId = selectedLocation.siteId.toString(),
                pageSize = 100,
                source = null
            )
        }
    }
}
