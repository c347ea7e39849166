/*
 * Use case that fetches one staff member from the repository by the staff and site ids carried in
 * its param.
 */
package com.weldaza.fma.feature.staff.domain.interactor

import app.datasource.StaffRepository
import app.staff.GetStaffParam
import com.weldaza.fma.core.domain.StaffEntity
import com.weldaza.fma.core.domain.UseCase

class GetStaff(
    private val staffRepository: StaffRepository
) : UseCase<GetStaffParam?, StaffEntity> {

    override suspend fun invoke(param: GetStaffParam?): StaffEntity {
        // A null param skips the fetch and throws an IllegalArgumentException with no message;
        // source is always passed as null.
        return param?.let {
            staffRepository.fetchStaff(
                staffId = it.staffId,
                siteId = it.siteId,
                source = null
            )
        } ?: throw IllegalArgumentException()
    }
}
